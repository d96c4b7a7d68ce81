package com.dorvitra.android.view.player;

/**
 * 通知界面缓冲开始或结束
 */
final class BufferingInfoRunnable implements Runnable {
	
	final VideoPlayerManager host;
	final int what;
	final int extra;
	BufferingInfoRunnable(VideoPlayerManager host, int what, int extra) {
		this.host=host;
		this.what = what;
		this.extra = extra;
	}
	@Override
	public final void run() {
		// Only the info code reaches the listener, which is read when the task runs.
		if (host.uiListener != null) 
			host.uiListener.onBufferingInfo(what);
	}
	
}
