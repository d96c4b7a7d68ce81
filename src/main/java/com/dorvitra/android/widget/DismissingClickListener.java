/*
 * Button click handler: hides the keyboard and hands the builder's content view, not the clicked
 * button, to an optional listener. It then dismisses the owner's dialog, ignoring
 * IllegalArgumentException.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class DismissingClickListener implements View.OnClickListener {

	final DialogBuilder owner;
	final View.OnClickListener listener;

	DismissingClickListener(DialogBuilder owner, View.OnClickListener listener) {

		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onClick(View button) {

		owner.hideKeyboard();
		if (listener != null) {
			listener.onClick(owner.view);
		}
		if (owner.dialog != null) {
			try {
				owner.dialog.dismiss();
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
