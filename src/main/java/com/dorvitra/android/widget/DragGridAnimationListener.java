/*
 * Animation listener that sets the grid's dragLocked flag when any animation starts. When the
 * grid's tagged animation ends, it moves the channel in the adapter, syncs the grid's positions to
 * the drop position and clears the lock.
 */
package com.dorvitra.android.widget;

import android.view.animation.Animation;

import com.dorvitra.android.adapter.EditableChannelAdapter;

final class DragGridAnimationListener 
  implements Animation.AnimationListener
{
  final DragGrid grid;
  
  DragGridAnimationListener(DragGrid grid)
  { this.grid = grid; }
  
  public final void onAnimationEnd(Animation animation)
  {
    // Only an animation whose toString matches animationTag commits the move; other animations
    // that end leave dragLocked set to true.
    if ((animation.toString()).equalsIgnoreCase(grid.animationTag))
    {
      EditableChannelAdapter adapter = (EditableChannelAdapter) grid.getAdapter();
      adapter.moveChannel(grid.targetPosition, grid.dropPosition);
      grid.targetPosition = grid.dropPosition;
      grid.dragPosition = grid.dropPosition;
      grid.dragLocked = false;
    }
  }
  
  public final void onAnimationRepeat(Animation animation)
  { }
  
  public final void onAnimationStart(Animation animation)
  { grid.dragLocked = true; }
}
