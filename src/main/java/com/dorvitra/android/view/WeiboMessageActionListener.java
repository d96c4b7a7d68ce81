/*
 * Routes taps on the message's repost, comment and favorite areas by view id. Repost and comment
 * open the send dialog with codes 1002 and 1003, and favorite passes the view's Integer tag to
 * favorite. Nothing happens without a message or when the weibo type is NONE.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.android.libs.share.WeiboType;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;

final class WeiboMessageActionListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	WeiboMessageActionListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		if (messageView.message == null || Utility.getWeiboType() == WeiboType.NONE)
			return;
		
		if (v.getId() == R.id.repostCountLayout) {
			messageView.showSendDialog(v.getContext(), 1002, messageView.message, "");
		} else if (v.getId() == R.id.commentCountLayout) {
			messageView.showSendDialog(v.getContext(), 1003, messageView.message, "");
		} else if (v.getId() == R.id.favoriteLayout) {
			messageView.favorite(((Integer)v.getTag()).intValue());
		}
	}
}
