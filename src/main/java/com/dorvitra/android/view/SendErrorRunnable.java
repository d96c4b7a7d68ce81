/*
 * Refreshes the comment count of the linked message view, when there is one, then calls
 * SendWeiboMessageView.onSendFinished for the send view.
 */
package com.dorvitra.android.view;

final class SendErrorRunnable implements Runnable {
	final SendWeiboMessageView sendView;

	SendErrorRunnable(SendWeiboMessageView paramSendWeiboMessageView) {
		this.sendView = paramSendWeiboMessageView;
	}

	@Override
	public final void run() {
		if (this.sendView.messageView != null)
			this.sendView.messageView.refreshCommentCount();
		SendWeiboMessageView.onSendFinished(this.sendView);
	}
}
