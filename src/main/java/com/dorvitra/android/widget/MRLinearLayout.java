/*
 * Linear layout that, whenever its drawable state changes, sets every direct child's pressed state
 * to its own before running the normal drawable-state update. The children therefore show pressed
 * together with the layout.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MRLinearLayout extends LinearLayout
{
  public MRLinearLayout(Context context)
  {
    super(context);
  }
  
  public MRLinearLayout(Context context, AttributeSet attributes)
  {
    super(context, attributes);
  }
  
  // Propagates the pressed state to all children
  protected void drawableStateChanged()
  {
    boolean pressed = isPressed();
    
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View view = getChildAt(i);
      view.setPressed(pressed);
    }
    
    super.drawableStateChanged();
  }
}
