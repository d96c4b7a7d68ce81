package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Listen to the load more ListView refresh click.
 *
 */
final class NewsLoadMoreClickListener implements View.OnClickListener {
	/**
	 * The outer class.
	 */
	final NewsListFragment2 fragment;

	/**
	 * Constructor of the click listener.
	 *
	 * @param fragment the outer class
	 */

	NewsLoadMoreClickListener(NewsListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// page already holds the next offset, advanced by the previous response.
		if (!fragment.loading) {
			fragment.setEmptyViewVisible(false);
			fragment.loadPage(fragment.page);
		}
	}
}
