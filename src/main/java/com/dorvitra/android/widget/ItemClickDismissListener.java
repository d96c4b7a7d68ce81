/*
 * List item handler that reports the clicked position to an optional DialogInterface listener,
 * passing null as the dialog argument. It then dismisses the owner's dialog, even when there is no
 * listener.
 */
package com.dorvitra.android.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickDismissListener implements AdapterView.OnItemClickListener {
	
	final DialogBuilder owner;
	final DialogInterface.OnClickListener listener;

	ItemClickDismissListener(DialogBuilder owner,DialogInterface.OnClickListener clickListener){
	
		this.owner = owner;
		this.listener = clickListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> view, View item, int position, long l) {
		if (listener != null)
			listener.onClick(null, position);

		if (owner.dialog != null) {
			try {
				owner.dialog.dismiss();
			} catch (IllegalArgumentException e) {
			}
		}
	}
}
