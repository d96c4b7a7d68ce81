/*
 * Applies one loaded WeiboMessageList to a WeiboListFragment. It hides progress, stores the paging
 * cursors and updates the footer and has-more state. It then replaces or appends adapter items,
 * advances the page and sets the network-error banner.
 */
package com.dorvitra.android.fragment;

import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.utils.NetworkUtil;
import com.dorvitra.android.R;

import java.util.ArrayList;

final class WeiboResultHandler implements Runnable {
	/** 本地快速访问 */
	final WeiboListFragment fragment;
	/** 加载结果 */
	final Object result;

	WeiboResultHandler(final WeiboListFragment fragment, final Object result) {
		super();
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public final void run() {
		int size = 0;
		fragment.hideProgressBar();

		if (fragment.refreshLayout != null) fragment.refreshLayout.setRefreshing(false);

		// 处理获取到的信息
		final WeiboMessageList list = (WeiboMessageList) result;
		// pageFlag 1 and the three cursors record where the next request continues;
		// PendingLoadTask resets them to 0.
		fragment.pageFlag = 1;
		// 设置当前游标
		fragment.homeCursor = list.getPagetime();
		fragment.favoriteCursor = list.getNexttime();
		fragment.userCursor = list.getLastId();
		// 本次获取到的微博数量
		if (list.getWeiboMessages() != null) size = list.getWeiboMessages().size();

		if (fragment.listView != null) {
			int listsize = 0;
			if (fragment.adapter == null) {
				listsize = 0;
			} else {
				// 当前列表已有数量
				listsize = fragment.adapter.getCount();
			}
			// Footer shows when the list already has items, or when this batch is non-empty and
			// the total is positive. With a total of 45, 20 listed and 20 new, hasMore is true
			// because 45 > 40; with 25 new it is false.
			fragment.listView.setFooterVisible(listsize > 0 || size > 0 && list.getTotalCount() > 0);
			// 设置当前是否有下一页
			fragment.listView.setHasMore(list.getTotalCount() > listsize + size);
		}
		// 显示微博列表
		if (fragment.adapter != null && fragment.page == (fragment.titleId == R.string.weiboinfomation_sina ? 1 : 0)) {
			// The first page (Sina 1, Tencent 0) replaces the list, and a null list clears it. Later
			// pages append.
			fragment.adapter.setItems(size <= 0 ? null : new ArrayList(list.getWeiboMessages()));
		} else if (fragment.adapter != null) {
			// The first-page test above runs before page is advanced below, so the first batch
			// replaces the list and later batches append.
			fragment.adapter.appendItems(size > 0 ? new ArrayList(list.getWeiboMessages()) : null);
		}
		// An empty batch leaves page unchanged, so the next request asks for the same page again.
		if (size > 0) {
			// 公共微博列表取返回结果中的当前位置
			if (fragment.channel != null && fragment.titleId != R.string.weiboinfomation_sina && fragment.channel.getId() == R.string.weibo_public) {
				// For the public list under a non-Sina title, the server's current position
				// replaces the client's page count.
				fragment.page = list.getCurrentPos();
			} else {
				// 客户端当前页+1
				fragment.page++;
			}
		}
		// The banner is cleared when a real network is found; the type 0 passed then is ignored
		// when hiding.
		if (!NetworkUtil.checkRealNetwork()) {
			fragment.showNetworkError(true, 1);
		} else {
			fragment.showNetworkError(false, 0);
		}

		if (fragment.listView != null) fragment.listView.onLoadFinished();

		// Cleared last, so PendingLoadTask starts another load only after this result is fully
		// applied.
		fragment.loading = false;
	}
}
