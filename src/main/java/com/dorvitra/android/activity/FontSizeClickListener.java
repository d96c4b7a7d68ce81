/*
 * Forwards a tap in the font size menu to NewDetailActivity.refreshFontSize, for the detail
 * activity held by the toolbar listener that created it.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class FontSizeClickListener implements View.OnClickListener {
	final NewDetailToolbarListener parent;

	FontSizeClickListener(
			final NewDetailToolbarListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		NewDetailActivity.refreshFontSize(this.parent.activity);
	}
}
