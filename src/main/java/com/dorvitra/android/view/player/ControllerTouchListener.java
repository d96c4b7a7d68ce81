/*
 * Forwards every touch on the controller to its gesture handler when one is set, and always
 * returns true so the view consumes the event.
 */
package com.dorvitra.android.view.player;

import android.view.MotionEvent;
import android.view.View;

final class ControllerTouchListener implements View.OnTouchListener {
	final PlayerController controller;
	ControllerTouchListener(PlayerController c)
	{
		controller=c;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (controller.gestureController!=null)
			controller.gestureController.onTouch(v, event);
		return true;
	}
}
