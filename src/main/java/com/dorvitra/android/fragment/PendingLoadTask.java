/*
 * Deferred reload of a WeiboListFragment from its first page. It is dropped while a load is
 * running or before the list view exists.
 */
package com.dorvitra.android.fragment;

import com.dorvitra.android.R;

final class PendingLoadTask implements Runnable {
	/** 所属Fragment */
	final WeiboListFragment fragment;

	PendingLoadTask(final WeiboListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// 正在加载或者列表未初始化完成直接丢弃
		if (fragment.loading || fragment.listView == null) return;
		// Reloads from the first page, as WeiboRetryClickListener does.
		fragment.page = fragment.titleId == R.string.weiboinfomation_sina ? 1 : 0;
		// pageFlag and all three cursors return to their initial 0 values, undoing what
		// WeiboResultHandler stored after the last load.
		fragment.pageFlag = 0;
		fragment.favoriteCursor = "0";
		fragment.homeCursor = "0";
		fragment.userCursor = "0";
		fragment.loadTimeline(fragment.page);
	}
}
