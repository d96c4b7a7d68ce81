/*
 * On click it hides the keyboard, gives the optional listener the builder's content view instead
 * of the button, and then dismisses the owner's dialog. An IllegalArgumentException from dismiss
 * is ignored.
 */
package com.dorvitra.android.widget;

import android.view.View;

final class DismissingClickListener2 implements View.OnClickListener {
	
	final DialogBuilder owner;
	final View.OnClickListener listener;

	DismissingClickListener2(DialogBuilder owner,View.OnClickListener listener){
	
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
