/*
 * Opens the picture viewer on the shown message's thumbnails at the index taken from the tapped
 * view's tag, with the message text sent alongside.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.model.StringList;

final class WeiboImageTagClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	WeiboImageTagClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(messageView.getContext(), NewPicDetailActivity.class);
		StringList params = new StringList(messageView.message.getText(), messageView.message.getThumbnails());
		intent.putExtra("imageItems", params);
		intent.putExtra("fromWeibo", true);
		// Precondition: the tag must be an Integer, or the cast throws; its value is sent as the
		// starting index.
		intent.putExtra("currentindex", (Integer)v.getTag());
		IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
	}
}
