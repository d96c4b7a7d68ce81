/*
 * Swallows long clicks: returning true tells Android the long press was handled, so the view's
 * default long-press behaviour does not run.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {
	final BrowserInitTask owner;
	
	ConsumeLongClickListener(final BrowserInitTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		return true;
	}
}
