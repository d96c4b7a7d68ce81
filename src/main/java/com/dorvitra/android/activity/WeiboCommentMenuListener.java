/*
 * Acts on the long-press menu choice for a comment or the message. Item 0 opens the message view's
 * send dialog with type 1004 for the comment's id, item 1 copies the item's text to the clipboard,
 * and other choices do nothing.
 */
package com.dorvitra.android.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.android.libs.share.weibo.model.WeiboComment;
import com.android.libs.share.weibo.model.WeiboMessage;

final class WeiboCommentMenuListener implements DialogInterface.OnClickListener {
	final WeiboDetailActivity activity;
	final Context context;
	final Object item;

	WeiboCommentMenuListener(WeiboDetailActivity activity, Context context, Object item) {
		this.activity = activity;
		this.context = context;
		this.item = item;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			if (activity.messageView != null) {
				activity.messageView.showSendDialog(context, 1004,
						WeiboDetailActivity.currentMessage, ((WeiboComment) item).getId());
			}

			break;

		case 1:
			// Text comes from a WeiboComment when the item is one; otherwise the item is treated
			// as a WeiboMessage. From Honeycomb on, a ClipData labelled "weibo" is set, while
			// older releases use the text ClipboardManager's setText.
			String text = (item instanceof WeiboComment) ? ((WeiboComment) item).getText() : ((WeiboMessage) item).getText();

			// Copy text
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("weibo", text);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);

				clipboard.setText(text);
			}

			break;

		default:
			break;
		}
	}
}
