/*
 * Click handler that hides the keyboard and calls the optional listener with the builder's content
 * view rather than the clicked button. It then dismisses the owner's current dialog and ignores an
 * IllegalArgumentException from that.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class DismissingClickListener3 implements View.OnClickListener {
	final DialogBuilder owner;
	final View.OnClickListener listener;

	DismissingClickListener3(DialogBuilder owner, View.OnClickListener listener) {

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
