/*
 * Opens the picture viewer on the retweeted images of the shown message, starting at the first
 * image. The message text is sent alongside the urls as a StringList.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.model.StringList;

final class RetweetImageClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	RetweetImageClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(messageView.getContext(), NewPicDetailActivity.class);
		StringList params = new StringList(messageView.message.getText(), messageView.message.getRetweetUrls());
		intent.putExtra("imageItems", params);
		intent.putExtra("fromWeibo", true);
		// Index 0 is fixed here; the tag-based listener passes the tapped view's index instead.
		intent.putExtra("currentindex", 0);
		IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
	}
}
