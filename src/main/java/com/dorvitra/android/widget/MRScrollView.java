/*
 * Scroll view that lets content be pulled past its vertical edges by a fixed distance from a
 * dimension resource. This replaces whatever vertical over-scroll limit the base class passes in,
 * while horizontal limits pass through unchanged.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.dorvitra.android.R;

public class MRScrollView extends ScrollView
{
  private int overScrollOffset;
  
  /**
   * This constructor leaves overScrollOffset at 0, so a view built this way allows no vertical
   * over-scroll.
   */
  public MRScrollView(Context context)
  {
    super(context);
  }
  
  public MRScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    overScrollOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_80);
  }
  
  public MRScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    overScrollOffset = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_80);
  }
  
  // Allows a vertical over-scroll of overScrollOffset pixels
  protected boolean overScrollBy(
    int deltaX, 
    int deltaY, 
    int scrollX, 
    int scrollY, 
    int scrollRangeX, 
    int scrollRangeY, 
    int maxOverScrollX, 
    int maxOverScrollY, 
    boolean isTouchEvent)
  {
    return super.overScrollBy(
      deltaX, 
      deltaY, 
      scrollX, 
      scrollY, 
      scrollRangeX, 
      scrollRangeY, 
      maxOverScrollX, 
      overScrollOffset, 
      isTouchEvent);
  }
}
