/*
 * While the bottom view's listener reports locked, marks the touched view selected on down and
 * unselected on up and lets the event pass on; otherwise it consumes every touch.
 */
package com.dorvitra.android.view.player;

import android.view.MotionEvent;
import android.view.View;

final class BottomViewTouchListener implements View.OnTouchListener {
	final PlayerBottomView bottomView;
	BottomViewTouchListener(PlayerBottomView v){
		bottomView=v;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (bottomView.listener!=null && bottomView.listener.isLocked()) {
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				v.setSelected(true);
			} else if(event.getAction()==MotionEvent.ACTION_UP)
			{
				v.setSelected(false);
			}
			return false;
		}
		return true;
	}
}
