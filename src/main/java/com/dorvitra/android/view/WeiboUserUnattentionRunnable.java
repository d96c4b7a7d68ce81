/*
 * Swaps the user view's dialog list for the single unattention label, leaving only that action to
 * choose. It does nothing when no dialog is open.
 */
package com.dorvitra.android.view;

import com.dorvitra.android.R;

final class WeiboUserUnattentionRunnable implements Runnable {
	final WeiboUserView userView;
	
	WeiboUserUnattentionRunnable(WeiboUserView userView) {
		super();
		this.userView = userView;
	}

	@Override
	public final void run() {
		if (userView.dialog != null) {
			userView.dialog.updateList(new String[] {userView.getContext().getString(R.string.weibotimeline_unattention)});
		}
	}
}
