/*
 * Long-click listener that starts a drag in the grid. It records the pressed position, selects and
 * disables the item's title, snapshots the item into a bitmap and passes it to startDrag with the
 * raw coordinates of the down event it was built with. It returns true only when a drag starts,
 * which needs a position of 4 or more.
 */
package com.dorvitra.android.widget;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

final class DragGridItemLongClickListener 
  implements AdapterView.OnItemLongClickListener
{
  final DragGrid grid;
  final MotionEvent downEvent;
  
  DragGridItemLongClickListener(DragGrid grid, MotionEvent downEvent)
  {
    this.grid = grid;
    this.downEvent = downEvent;
  }
  
  public final boolean onItemLongClick(
    AdapterView<?> parent, 
    View view, 
    int position, 
    long id)
  {
    grid.targetPosition = position;
    grid.dragPosition = position;
    boolean result = false;
    
    // The first four items cannot be dragged
    if (grid.targetPosition <= 3)
    { result = false; }
    else
    {
      // getChildAt takes an index among the visible children, so the adapter position is shifted
      // down by the first visible position; with first visible 2 and position 6, the child index
      // is 4.
      ViewGroup item = (ViewGroup) grid.getChildAt(
        grid.dragPosition - grid.getFirstVisiblePosition());
      MRTextView textView = (MRTextView)item.findViewById(R.id.title);
      textView.setSelected(true);
      textView.setEnabled(false);
      grid.itemWidth = item.getWidth();
      grid.itemHeight = item.getHeight();
      
      if (grid.dragPosition != AdapterView.INVALID_POSITION)
      {
        // The offset runs from the item's top-left corner to the touch-down point, using the raw
        // coordinates the grid recorded.
        grid.touchOffsetX = grid.touchDownRawX - item.getLeft();
        grid.touchOffsetY = grid.touchDownRawY - item.getTop();
        
        // The old cache is destroyed first so that the next getDrawingCache captures the item as
        // it looks now, with its title just selected and disabled.
        item.destroyDrawingCache();
        item.setDrawingCacheEnabled(true);
        Bitmap dragBitmap = Bitmap.createBitmap(item.getDrawingCache());
        UiHelper.vibrate(grid.getContext());
        grid.startDrag(dragBitmap, (int)downEvent.getRawX(), 
          (int)downEvent.getRawY());
        grid.onDragStarted();
        item.setVisibility(View.INVISIBLE);
        grid.dragLocked = false;
        // Stops ancestors from intercepting the following move events while the drag is under way.
        grid.requestDisallowInterceptTouchEvent(true);
        result = true;
      }
    }
    
    return result;
  }
}
