/*
 * Opens the detail screen for the message that the shown weibo retweets; it does nothing when
 * there is no message or no retweet.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.WeiboDetailActivity;

final class RetweetClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	RetweetClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		if (messageView.message == null || messageView.message.getRetweetedWeibo() == null)
			return;
		
		Intent intent = new Intent(messageView.getContext(), WeiboDetailActivity.class);
		// The message is handed over through WeiboDetailActivity's static field, set before the
		// activity starts, rather than through an intent extra.
		WeiboDetailActivity.currentMessage = messageView.message.getRetweetedWeibo();
		IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
	}
}
