/*
 * Posted task that sends PlayerCommand.ERROR to the host's UI listener and does nothing when that
 * listener is null.
 */
package com.dorvitra.android.view.player;

final class ErrorNotifyRunnable implements Runnable {
	
	final VideoPlayerManager host;
	
	ErrorNotifyRunnable(VideoPlayerManager host) {
		this.host=host;
	}

	@Override
	public final void run() {
		if (host.uiListener != null) 
			host.uiListener.onAction(PlayerCommand.ERROR);
	}
	
}
