/*
 * Animation tick: while the button's running flag is set, each message repaints the button,
 * advances progress by step and reschedules itself after delay. Clearing the flag ends the loop.
 */
package com.dorvitra.android.widget;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	
	final ProgressButton button;
	
	ProgressHandler(ProgressButton view){
		this.button = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(button.running){
			button.invalidate();
			button.progress+=button.step;
			// For example, with min 0, max 100 and step 30, progress 90 becomes 120, which exceeds
			// 100, so it resets to 0.
			if(button.progress>button.maxProgress){
				button.progress = button.minProgress;
			}
			button.handler.sendEmptyMessageDelayed(0,button.delay);
		}
	}
}
