/*
 * Opens the picture viewer on the shown message's own thumbnails, starting from the first. The
 * thumbnails are paired with the message text in a StringList, and the source is flagged as a
 * weibo.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.model.StringList;

final class WeiboImageClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	WeiboImageClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
			Intent intent = new Intent(messageView.getContext(), NewPicDetailActivity.class);
			StringList params = new StringList(messageView.message.getText(), messageView.message.getThumbnails());
			intent.putExtra("imageItems", params);
			intent.putExtra("fromWeibo", true);
			// Always starts at index 0, unlike the tag-based variant.
			intent.putExtra("currentindex", 0);
			IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
	}
}
