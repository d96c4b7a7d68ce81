/*
 * Runs the long-press menu choice for the shown message. The dialog is closed first, then the
 * chosen label is compared with each action string. The match picks repost (1002) or comment
 * (1003) on the message or its retweet, or a favorite change passing that label's string id.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.content.DialogInterface;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

final class WeiboMenuClickListener implements DialogInterface.OnClickListener {
	final WeiboLongClickListener parent;
	final String[] labels;
	final Context context;
	WeiboMenuClickListener(WeiboLongClickListener parent, String[] items, Context context) {
		super();
		this.parent = parent;
		this.labels = items;
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UiHelper.dismissPopup(parent.messageView.dialog);
		
		if (parent.messageView.message == null)
			return;
		
		// Labels are matched by text because the menu holds three or five entries, so an index
		// alone does not map to one action.
		if (labels[which].equals(context.getString(R.string.weibotimeline_repost))) {
			parent.messageView.showSendDialog(context, 1002, parent.messageView.message, "");
		} else if (labels[which].equals(context.getString(R.string.weibotimeline_comment))) {
			parent.messageView.showSendDialog(context, 1003, parent.messageView.message, "");
		} else if (labels[which].equals(context.getString(R.string.weibotimeline_unfavorite))) {
			parent.messageView.favorite(R.string.weibotimeline_unfavorite);
		} else if (labels[which].equals(context.getString(R.string.weibotimeline_favorite))) {
			parent.messageView.favorite(R.string.weibotimeline_favorite);
		} else if (labels[which].equals(context.getString(R.string.weibotimeline_repost_sweibo))) {
			// The last two actions target the retweeted message rather than the shown one.
			parent.messageView.showSendDialog(context, 1002, parent.messageView.message.getRetweetedWeibo(), "");
		} else if (labels[which].equals(context.getString(R.string.weibotimeline_comment_sweibo))) {
			parent.messageView.showSendDialog(context, 1003, parent.messageView.message.getRetweetedWeibo(), "");
		}
	}
}
