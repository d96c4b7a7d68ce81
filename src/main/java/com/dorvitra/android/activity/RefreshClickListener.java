/*
 * Retry button handler on the news detail empty view; it reloads the detail through
 * NewDetailActivity.loadDetail for the doc id captured at setup.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final NewDetailInitializer parent;
	final String newId;

	RefreshClickListener(final NewDetailInitializer parent,
			final String newId) {
		this.parent = parent;
		this.newId = newId;
	}

	@Override
	public final void onClick(final View view) {
		NewDetailActivity.loadDetail(this.parent.activity, this.newId);
	}
}
