/*
 * Handles the empty view's refresh button: when no load is running, it hides the empty view, shows
 * progress, closes opened rows and reloads from page 1.
 */
package com.dorvitra.android.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final NewsListFragment3 fragment;

	RefreshClickListener(NewsListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!fragment.loading) {
			fragment.setEmptyViewVisible(false);
			fragment.showProgressBar();
			// 取消打开的条目
			if (fragment.listView != null) {
				fragment.listView.closeOpenedItems();
			}
			fragment.page = 1;
			fragment.loadPage(fragment.page);
		}
	}
}
