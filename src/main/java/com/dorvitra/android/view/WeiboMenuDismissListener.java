/*
 * Closes the message view's current dialog through UiHelper; WeiboLongClickListener registers it
 * through setOnDismissListener on its menu.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.dorvitra.android.UiHelper;

final class WeiboMenuDismissListener implements View.OnClickListener {
	final WeiboLongClickListener parent;
	WeiboMenuDismissListener(WeiboLongClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.dismissPopup(parent.messageView.dialog);
	}
}
