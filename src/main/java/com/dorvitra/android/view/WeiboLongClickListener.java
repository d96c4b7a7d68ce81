/*
 * Shows a long-press action menu for the shown message. Any open dialog is dismissed and the
 * device vibrates. Labels are built for repost, comment and favorite or unfavorite, plus two
 * retweet actions when the message retweets another. WeiboMenuClickListener acts on the chosen
 * label, and WeiboMenuDismissListener closes the dialog.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.widget.DialogBuilder;

import java.util.ArrayList;

final class WeiboLongClickListener implements View.OnLongClickListener {
	final WeiboMessageView messageView;
	
	WeiboLongClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final boolean onLongClick(View v) {
		UiHelper.dismissPopup(messageView.dialog);
		
		if (messageView.message != null) {
			Context context = v.getContext();
			UiHelper.vibrate(context);
			ArrayList<String> temp = new ArrayList<String>(5);
			temp.add(context.getString(R.string.weibotimeline_repost));
			temp.add(context.getString(R.string.weibotimeline_comment));
			// The favorite entry flips with the current state; for example, an already favorited
			// message offers unfavorite.
			int resId = messageView.message.getIsFavorited() ? R.string.weibotimeline_unfavorite 
					: R.string.weibotimeline_favorite;
			temp.add(context.getString(resId));
			if (messageView.message.getRetweetedWeibo() != null) {
				temp.add(context.getString(R.string.weibotimeline_repost_sweibo));
				temp.add(context.getString(R.string.weibotimeline_comment_sweibo));
			}
			String[] items = temp.toArray(new String[0]);
			messageView.dialog = new DialogBuilder(context)
				.setListItems(items, new WeiboMenuClickListener(this, items, context));
			
			messageView.dialog.setOnDismissListener(new WeiboMenuDismissListener(this)).show();
		}
		// The long press is consumed even when no message is bound.
		return true;
	}
}
