/*
 * Dismisses the user view's friendship dialog through UiHelper whenever the view it is attached to
 * is clicked.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.dorvitra.android.UiHelper;

final class FriendshipDialogDismissListener implements View.OnClickListener {
	final WeiboUserClickListener parent;
	FriendshipDialogDismissListener(WeiboUserClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.dismissPopup(parent.userView.dialog);
	}
}
