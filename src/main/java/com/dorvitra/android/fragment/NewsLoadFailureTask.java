/*
 * Runs on the UI thread after NewsListFragment's request fails or returns something unusable. It
 * stops the spinner and disables further paging. An empty adapter gets the empty view with its
 * retry button; a non-empty list keeps its items and shows network error code 1 or 2, depending on
 * checkRealNetwork. The owner's page is left unchanged, so a later load-more retries the same
 * offset.
 */
package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

/**
 * News load failure task.
 * 
 */
final class NewsLoadFailureTask implements Runnable {
    /** The owner class. */
    final NewsListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    NewsLoadFailureTask(final NewsListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void run() {

        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }

        int cnt = 0;

        if (owner.adapter == null) {
            cnt = 0;
        } else {
            cnt = owner.adapter.getCount();
        }

        if (owner.listView != null) {
            // For example, after 10 items are loaded the footer stays enabled but reports no more
            // pages.
            owner.listView.setFooterEnabled(cnt > 0);
            owner.listView.setHasMore(false);
        }

        if (cnt == 0) {
            owner.setEmptyViewVisible(true);
        } else {
            if (!NetworkUtil.checkRealNetwork()) {
                owner.showNetworkError(true, 1);
            } else {
                owner.showNetworkError(true, 2);
            }
        }

        if (owner.listView != null) {
            owner.listView.completeLoading();
        }
        
        // Clearing the flag at the end lets onRefresh and the retry listener start a new load.
        owner.loading = false;
    }
}
