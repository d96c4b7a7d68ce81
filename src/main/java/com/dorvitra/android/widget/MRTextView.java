/*
 * Text view that reads one boolean from its styled attributes. When that boolean is true, the view
 * draws its text with fake bold on its paint rather than with a bold typeface.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorvitra.android.StyleableIds;

public class MRTextView extends TextView
{
  public MRTextView(Context context)
  {
    this(context, null, 0);
  }
  
  public MRTextView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public MRTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);

    TypedArray ta = context.obtainStyledAttributes(
      attrs, StyleableIds.indicatorAttrs);
    boolean isBold = ta.getBoolean(0, false);
    TextPaint paint = getPaint();
    paint.setFakeBoldText(isBold);
    // Recycling returns the typed array to a shared pool, so it has to come after the last read.
    ta.recycle();
  }
}
