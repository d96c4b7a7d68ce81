/*
 * Opens WeiboDetailActivity for the shown message, passing it through the activity's static
 * currentMessage field, which is assigned before the start call. Clicks are ignored when no
 * message is bound.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.WeiboDetailActivity;

final class WeiboDetailClickListener implements View.OnClickListener {
	final WeiboMessageView messageView;
	
	WeiboDetailClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onClick(View v) {
		if (messageView.message == null) return;
		
		Intent intent = new Intent(v.getContext(), WeiboDetailActivity.class);
		WeiboDetailActivity.currentMessage = messageView.message;
		IntentUtils.startPreviewActivity(v.getContext(), intent, 0);
	}
}
