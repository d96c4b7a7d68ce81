/*
 * Finishes a WeiboListFragment load that produced no result list. It stops the pull-to-refresh,
 * turns off paging and shows either the empty view or a network-error banner, depending on whether
 * the list already holds items.
 */
package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

final class EmptyResultHandler implements Runnable {
	/** 本地快速访问 */
	final WeiboListFragment fragment;

	EmptyResultHandler(final WeiboListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		int listsize = 0;

		if (fragment.refreshLayout != null) fragment.refreshLayout.setRefreshing(false);

		// 显示列表尾布局更多提醒
		if (fragment.adapter == null) {
			listsize = 0;
		} else {
			listsize = fragment.adapter.getCount();
		}
		if (fragment.listView != null) {
			fragment.listView.setFooterVisible(listsize > 0);
			// 设置没有下一页
			fragment.listView.setHasMore(false);
		}
		// 列表当前数量为0是显示无数据提醒
		if (listsize == 0) {
			// An empty list shows the empty view. A non-empty list keeps its items and shows the
			// banner instead, type 1 with no real network and 2 otherwise.
			fragment.setEmptyViewVisible(true);
		} else {
			if (!NetworkUtil.checkRealNetwork()) {
				fragment.showNetworkError(true, 1);
			} else {
				fragment.showNetworkError(true, 2);
			}
		}

		if (fragment.listView != null) fragment.listView.onLoadFinished();

		// Cleared last, so PendingLoadTask can start a new load.
		fragment.loading = false;
	}
}
