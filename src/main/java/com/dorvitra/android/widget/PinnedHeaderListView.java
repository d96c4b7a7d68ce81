/*
 * List view that draws a pinned header over its rows. setAdapter casts the adapter to
 * ProgressHost, so the adapter must implement it. On each scroll the list takes the adapter's
 * anchor view as the header, measures it to the list's width and computes an upward offset from
 * the visible rows; dispatchDraw then paints the header with that offset. Touch-downs that land on
 * a GuideHeadView header are forwarded to it and consumed.
 */
package com.dorvitra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvitra.android.view.GuideHeadView;

public class PinnedHeaderListView extends ListView 
  implements AbsListView.OnScrollListener
{
  private ProgressHost adapter;
  private View headerView;
  /**
   * Never positive: it is reset to 0 on each scroll and set only to a row top minus the header
   * height, where that top is no greater than the height.
   */
  private float headerOffset;
  /**
   * Width measure mode saved in onMeasure and reused when the header is measured.
   */
  private int headerMeasureMode;
  /**
   * Together with currentHeaderId, this records the header id and section from the last scroll, so
   * a change can trigger re-measuring.
   */
  private int currentSection = 0;
  private boolean pinnedEnabled = true;
  private int currentHeaderId = 0;
  
  public PinnedHeaderListView(Context context, AttributeSet attrs)
  { super(context, attrs); }
  
  public PinnedHeaderListView(
    Context context, 
    AttributeSet attrs, 
    int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  /**
   * Runs only when the header has a pending layout request, and lays the header out at the origin.
   * Width uses the list's measured width with the saved mode; height is exact when the layout
   * params give a positive height and unspecified otherwise. A header without layout params stays
   * unmeasured.
   */
  private void measureHeader(View header)
  {
    if ((header != null) && header.isLayoutRequested())
    {
      int headerWidthSpec = View.MeasureSpec.makeMeasureSpec(
        getMeasuredWidth(), headerMeasureMode);
      int headerHeightSpec = 0;
      ViewGroup.LayoutParams headerLp = header.getLayoutParams();
      
      if ((headerLp != null) && (headerLp.height > 0))
      {
        headerHeightSpec = View.MeasureSpec.makeMeasureSpec(
          headerLp.height, View.MeasureSpec.EXACTLY);
      }
      else
      {
        headerHeightSpec = View.MeasureSpec.makeMeasureSpec(0, 
          View.MeasureSpec.UNSPECIFIED);
      }
      
      if ((header != null) && (headerLp != null))
      {
        header.measure(headerWidthSpec, headerHeightSpec);
        header.layout(0, 0, 
          header.getMeasuredWidth(), header.getMeasuredHeight());
      }
    }
  }
  
  protected void dispatchDraw(Canvas canvas)
  { 
    // Rows are drawn first, so the header is painted on top of them.
    super.dispatchDraw(canvas);
    if ((adapter == null) 
      || (!pinnedEnabled) || (headerView == null))
    { return; }
    // Saving and restoring the canvas keeps the translation from shifting anything drawn
    // afterward.
    int saveCount = canvas.save();
    canvas.translate(0.0F, headerOffset);
    headerView.draw(canvas);
    canvas.restoreToCount(saveCount);
  }
  
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN) 
    {
      float x = event.getX();
      float y = event.getY();
      
      if ((headerView != null) 
        && (headerView instanceof GuideHeadView))
      {
        // The header is laid out at the origin, so its bounds are shifted by headerOffset to match
        // where dispatchDraw painted it.
        if ((x >= headerView.getLeft()) 
          && (x <= headerView.getRight())
          && (y >= headerView.getTop() + headerOffset) 
          && (y <= headerView.getBottom() + headerOffset)) 
        {
          ((GuideHeadView) headerView).performClickAt(x, y);
          return true;
        }
      }
    }
    return super.dispatchTouchEvent(event);
  }
  
  protected void onAttachedToWindow()
  {
    // Sets the list as its own scroll listener, which replaces any listener set before attachment.
    setOnScrollListener(this);
    super.onAttachedToWindow();
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    headerMeasureMode = View.MeasureSpec.getMode(widthMeasureSpec);
  }
  
  // Updates the pinned header and its offset while the list scrolls
  public void onScroll(
    AbsListView view, 
    int firstVisibleItem, 
    int visibleItemCount, 
    int totalItemCount)
  {
    if (adapter == null || adapter.getStep() == 0 
      || pinnedEnabled == false)
    { return; }
    
    View header = null;
    // While a list header view is visible, the pinned header is cleared and the visible rows are
    // made visible again.
    if (firstVisibleItem < this.getHeaderViewsCount())
    {
      headerView = null;
      headerOffset = 0;
      
      for(int i = firstVisibleItem; 
        i < firstVisibleItem + visibleItemCount; 
        i++)
      {
        View view1 = getChildAt(i);
        if (view1 != null)
        { view1.setVisibility(View.VISIBLE); }
      }
    }
    else
    {
      // Converts the position so it is relative to the adapter rows, excluding list header views.
      firstVisibleItem -= this.getHeaderViewsCount();
      
      int headerId = adapter.getMax();
      int section = adapter.getMin();
      // A refresh is needed when the header id or section differs from the last one seen, or when
      // no header is set.
      boolean requestRefresh = headerId == currentHeaderId
        && section == currentSection 
        && this.headerView != null
        ? false
        : true;
      header = adapter.getAnchorView();
      if (requestRefresh)
      { 
        measureHeader(header);
        this.currentHeaderId = headerId;
      }
      
      headerView = header;
      measureHeader(headerView);
      currentSection = section;
      headerOffset = 0;
      
      for(int i = firstVisibleItem;
        i < firstVisibleItem + visibleItemCount;
        i++)
      {
        if (adapter.isEnabled())
        {
          // Child indexes run from 0 to visibleItemCount - 1.
          View child = getChildAt(i - firstVisibleItem);
          float posTop = child.getTop();
          
          // A child whose top is inside the header's height pushes the header up. With a 40 px
          // header and a child at top 30, the offset is 30 - 40 = -10.
          if ((headerView.getMeasuredHeight() >= posTop) 
            && (posTop > 0.0F))
          {
            headerOffset = posTop - headerView.getMeasuredHeight();
          }
          else if (posTop <= 0.0F)
          {
            // A row at or above the top edge is hidden so it does not show behind the header;
            // continue skips making it visible again.
            child.setVisibility(View.INVISIBLE);
            continue;
          }
          child.setVisibility(View.VISIBLE);
        }
      }
      invalidate();
    }
  }
  
  public void onScrollStateChanged(
    AbsListView view, 
    int scrollState)
  { }
  
  /**
   * Clearing the header makes the next scroll set it up from the new adapter.
   */
  public void setAdapter(ListAdapter adapter)
  {
    headerView = null;
    this.adapter = (ProgressHost)adapter;
    
    super.setAdapter(adapter);
  }
}
