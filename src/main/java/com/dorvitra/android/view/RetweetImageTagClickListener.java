/*
 * Opens the picture viewer on the retweeted image list of the shown message, starting at the index
 * stored in the clicked view's tag.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.model.StringList;

final class RetweetImageTagClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	RetweetImageTagClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(messageView.getContext(), NewPicDetailActivity.class);
		StringList params = new StringList(messageView.message.getText(), messageView.message.getRetweetUrls());
		intent.putExtra("imageItems", params);
		intent.putExtra("fromWeibo", true);
		// Precondition: the tag must hold an Integer, or the cast throws; for example, tag 2 sends
		// currentindex 2.
		intent.putExtra("currentindex", (Integer)v.getTag());
		IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
	}
}
