/*
 * Applies the seek built up by GestureTouchHandler. It uses the same clamped formula as the drag
 * preview, seeks the callback, and resets the shared state so the next drag starts fresh.
 */
package com.dorvitra.android.view.player;

import com.android.libs.utils.Utility;

final class SeekRunnable implements Runnable 
{
	final GestureTouchHandler gestureHandler;
	SeekRunnable(GestureTouchHandler g)
	{
		gestureHandler=g;
	}
	@Override
	public final void run() {
		if (gestureHandler.callback!=null && gestureHandler.seeking) {
			// Clearing lastSeekTime lets the next drag's moves pass the 500 ms throttle
			// immediately.
			gestureHandler.lastSeekTime=null;
			long duration=gestureHandler.callback.getDuration();
			long loc = gestureHandler.seekStartPosition + 1000 * gestureHandler.seekOffset/Utility.getPxPerSecond((int)(duration/1000l));
			if (loc < 0) {
				loc = 0;
			} else if (loc >= duration) {
				loc = duration;
			}
			
			gestureHandler.callback.seekTo(loc);

			gestureHandler.seekOffset = 0;
			gestureHandler.seekStartPosition = 0;
			gestureHandler.seeking = false;
		}
	}
}
