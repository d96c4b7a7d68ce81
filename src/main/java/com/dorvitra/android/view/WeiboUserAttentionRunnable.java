/*
 * Replaces the user view's dialog entries with the single attention label, so the friendship
 * dialog then offers only that action. It does nothing when no dialog exists.
 */
package com.dorvitra.android.view;

import com.dorvitra.android.R;

final class WeiboUserAttentionRunnable implements Runnable {
	final WeiboUserView userView;
	
	WeiboUserAttentionRunnable(WeiboUserView userView) {
		super();
		this.userView = userView;
	}

	@Override
	public final void run() {
		if (userView.dialog != null) {
			userView.dialog.updateList(new String[] {userView.getContext().getString(R.string.weibotimeline_attention)});
		}
	}
}
