/*
 * Pauses the slider's auto-scroll while the pager is pressed or dragged, and restarts it on
 * release or cancel; returning false leaves the event for the pager to handle.
 */
package com.dorvitra.android.widget.customgallery;

import android.view.MotionEvent;
import android.view.View;

final class PauseOnTouchListener implements View.OnTouchListener {
	final PagerSliderLayout layout;

	PauseOnTouchListener(PagerSliderLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			layout.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			layout.startAutoScroll();
			break;
		default:
			break;
		}
		return false;
	}
}
