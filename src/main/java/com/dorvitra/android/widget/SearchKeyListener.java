/*
 * Dialog key listener that consumes only the search key. Returning false for every other key
 * leaves those keys, back included, to default handling.
 */
package com.dorvitra.android.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class SearchKeyListener implements android.content.DialogInterface.OnKeyListener {
	
	final DialogBuilder owner;

	SearchKeyListener(final DialogBuilder owner){
		this.owner = owner;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
