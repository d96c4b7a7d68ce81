package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Listen to the load more ListView refresh click.
 *
 */
final class HealthLoadMoreClickListener implements View.OnClickListener {
	/**
	 * The outer class.
	 */
	final HealthListFragment fragment;

	/**
	 * Constructor of the click listener.
	 *
	 * @param fragment the outer class
	 */

	HealthLoadMoreClickListener(HealthListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// page already points past the last loaded page, because the response task advanced it.
		if (!fragment.loading) {
			fragment.setEmptyViewVisible(false);
			fragment.loadPage(fragment.page);
		}
	}
}
