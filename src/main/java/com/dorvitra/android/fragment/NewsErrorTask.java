package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

/**
 * Handles a failed request in the UI thread.
 *
 */
final class NewsErrorTask implements Runnable {
	/**
	 * The outer class.
	 */
	final NewsListFragment2 fragment;

	/**
	 * Constructor of the task.
	 *
	 * @param fragment the outer class
	 */
	NewsErrorTask(NewsListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
		}
		// With nothing loaded, the empty view shows. Otherwise the loaded items stay and a network
		// error is shown, with kind 1 when there is no real network and 2 otherwise.
		int count = fragment.adapter == null ? 0 : fragment.adapter.getCount();
		if (fragment.listView != null) {
			fragment.listView.setFooterVisible(count > 0);
			// After a failure the list reports no more pages.
			fragment.listView.setHasMore(false);
		}
		if (count == 0) {
			// Show the empty view.
			fragment.setEmptyViewVisible(true);
		} else {
			if (!NetworkUtil.checkRealNetwork()) {
				fragment.showNetworkError(true, 1);
			} else {
				fragment.showNetworkError(true, 2);
			}
		}
		if (fragment.listView != null) {
			fragment.listView.onLoadComplete();
		}
		// Cleared so that refresh and load more can start a new request.
		fragment.loading = false;
	}
}
