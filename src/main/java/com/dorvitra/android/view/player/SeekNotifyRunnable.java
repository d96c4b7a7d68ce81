package com.dorvitra.android.view.player;

/**
 * 通知界面视频进度跳转
 */
final class SeekNotifyRunnable implements Runnable {
	
	final VideoPlayerManager host;
	final int position;
	final int extra;
	SeekNotifyRunnable(VideoPlayerManager host, int position, int extra) {
		this.host=host;
		this.position = position;
		this.extra = extra;
	}
	@Override
	public final void run() {
		// Only the position reaches the listener, which is read when the task runs.
		if (host.uiListener != null) 
			host.uiListener.onProgressJump(position);
	}
	
}
