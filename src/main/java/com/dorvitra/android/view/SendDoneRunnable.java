/*
 * Refreshes the repost count of the linked message view, when there is one, then calls
 * SendWeiboMessageView.onSendFinished for the send view.
 */
package com.dorvitra.android.view;

final class SendDoneRunnable implements Runnable {
	final SendWeiboMessageView sendView;

	SendDoneRunnable(SendWeiboMessageView paramSendWeiboMessageView) {
		this.sendView = paramSendWeiboMessageView;
	}

	@Override
	public final void run() {
		if (this.sendView.messageView != null)
			this.sendView.messageView.refreshRepostCount();
		SendWeiboMessageView.onSendFinished(this.sendView);
	}
}
