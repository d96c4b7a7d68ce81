/*
 * Dialog that lets a back press close it only when it was built cancelable, and passes every back
 * press to an optional click listener.
 */
package com.dorvitra.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class CancelableDialog extends Dialog {

	final DialogBuilder owner;
	final boolean cancelable;
	final View.OnClickListener listener;

	CancelableDialog(DialogBuilder owner, Context context, int resId,
			boolean cancelable, View.OnClickListener cancelClickListener){
		super(context, resId);
		this.owner = owner;
		this.cancelable = cancelable;
		this.listener = cancelClickListener;
	}

	@Override
	public final void onBackPressed() {
		if (cancelable) {
			super.onBackPressed();
		}
		if (listener != null) {
			// This runs even when the dialog stayed open, and the argument is always null rather
			// than a view.
			listener.onClick(null);
		}
	}
}
