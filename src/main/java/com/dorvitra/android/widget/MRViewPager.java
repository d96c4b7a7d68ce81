/*
 * View pager that wraps each touch, drag and trackball entry point, and both setCurrentItem
 * overloads, in a try block that catches any Throwable. A failed event call returns false, which
 * reports the event as not handled, and a failed setCurrentItem returns normally. Only the
 * one-argument setCurrentItem prints the stack trace; the other methods discard it.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.MotionEvent;

public class MRViewPager extends ViewPager
{
  public MRViewPager(Context context)
  {
    super(context);
  }
  
  public MRViewPager(Context context, AttributeSet attributes)
  {
    super(context, attributes);
  }
  
  public boolean dispatchDragEvent(DragEvent event)
  {
    boolean result = false;
    
    try
    {
      result = super.dispatchDragEvent(event);
    }
    catch(Throwable throwable)
    { }
    
    return result;
  }
  
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    boolean result = false;
    
    try
    {
      // A false from dispatch on ACTION_DOWN means this view receives no further events from that
      // gesture.
      result = super.dispatchTouchEvent(event);
    }
    catch (Throwable throwable)
    { }

    return result;
  }
  
  public boolean onDragEvent(DragEvent event)
  {
    boolean result = false;
    
    try
    {
      result = super.onDragEvent(event);
    }
    catch (Throwable throwable)
    { }
    
    return result;
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean result = false;
    
    try
    {
      // Returning false on failure lets the touch continue to the child pages instead of being
      // taken by the pager.
      result = super.onInterceptTouchEvent(event);
    }
    catch (Throwable throwable)
    { }

    return result;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean result = false;
    
    try
    {
      result = super.onTouchEvent(event);
    }
    catch (Throwable throwable)
    { }

    return result;
  }
  
  public boolean onTrackballEvent(MotionEvent event)
  {
    boolean result = false;
    
    try
    {
      result = super.onTrackballEvent(event);
    }
    catch (Throwable throwable)
    { }
    
    return result;
  }
  
  public void setCurrentItem(int item)
  {
    try
    {
      super.setCurrentItem(item);
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
  
  public void setCurrentItem(int item, boolean smoothScroll)
  {
    try
    {
      super.setCurrentItem(item, smoothScroll);
    }
    catch (Throwable throwable)
    { }
  }
}
