/*
 * Applies a favorited state to the message view's bottom bar when that bar exists; the flag is
 * fixed when the runnable is built.
 */
package com.dorvitra.android.view;

final class WeiboMessageCallbackRunnable implements Runnable {
	final WeiboMessageView messageView;
	final boolean flag;
	
	WeiboMessageCallbackRunnable(WeiboMessageView messageView, boolean flag) {
		super();
		this.messageView = messageView;
		this.flag = flag;
	}

	@Override
	public final void run() {
		if (messageView.bottomView != null) {
			messageView.bottomView.setFavorited(flag);
		}
	}
}
