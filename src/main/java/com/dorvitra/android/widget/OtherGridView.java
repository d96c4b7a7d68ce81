/*
 * Grid view that keeps the width spec it is given but always replaces the height spec with a very
 * large AT_MOST bound.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;

public class OtherGridView extends MRGridView
{
  public OtherGridView(Context context)
  {
    super(context);
  }
  
  public OtherGridView(Context context, AttributeSet attributes)
  {
    super(context, attributes);
  }
  
  public OtherGridView(Context context, AttributeSet attributes, int defStyle)
  {
    super(context, attributes, defStyle);
  }
  
  // Measures with an unbounded height so that all rows are shown
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Shifting right by two keeps the size inside the bits a measure spec reserves for size,
    // because the top two bits hold the mode.
    super.onMeasure(widthMeasureSpec, 
      MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
      MeasureSpec.AT_MOST));
  }
}
