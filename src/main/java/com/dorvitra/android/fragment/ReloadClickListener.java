/*
 * Retries the current page, not page 1, when the list's reload button is tapped and no load is
 * running.
 */
package com.dorvitra.android.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final NewsListFragment3 fragment;

	ReloadClickListener(NewsListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.loading) {
			fragment.setEmptyViewVisible(false);
			fragment.loadPage(fragment.page);
		}
	}
}
