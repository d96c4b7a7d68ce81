/*
 * List item handler used for single-choice lists. It forwards the clicked position to an optional
 * DialogInterface listener with a null dialog argument and leaves the dialog open.
 */
package com.dorvitra.android.widget;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final DialogBuilder owner;
	final DialogInterface.OnClickListener listener;

	ItemClickListener(DialogBuilder owner, DialogInterface.OnClickListener clickListener) {

		this.owner = owner;
		this.listener = clickListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> view, View item, int position, long l) {

		if (listener != null) {
			listener.onClick(null, position);
		}
	}
}
