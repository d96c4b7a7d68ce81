package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Listen to the refresh click.
 *
 */
final class HealthRefreshClickListener implements View.OnClickListener {
	/**
	 * The outer class.
	 */
	final HealthListFragment fragment;

	/**
	 * Constructor of the click listener.
	 *
	 * @param fragment the outer class
     */
	HealthRefreshClickListener(HealthListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Ignored while a request is pending. Otherwise it resets the footer and reloads page 1,
		// which replaces both the list and the slider.
		if (!fragment.loading) {
			fragment.setEmptyViewVisible(false);
			fragment.showProgressBar();
			if (fragment.listView != null) {
				fragment.listView.resetFooter();
			}
			// Reload from the first page.
			fragment.page = 1;
			fragment.loadPage(fragment.page);
		}
	}
}
