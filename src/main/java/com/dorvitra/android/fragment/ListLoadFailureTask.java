/*
 * Runs on the UI thread after a failed list load in NewsListFragment3. It stops the refresh
 * spinner and turns off load-more. With no items loaded it shows the empty view; otherwise it
 * keeps the list and shows a network error overlay, code 1 when checkRealNetwork fails and code 2
 * otherwise. It finishes by completing the list's loading state and clearing the owner's loading
 * flag, which lets new loads start.
 */
package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

/**
 * List load failure task.
 * 
 */
final class ListLoadFailureTask implements Runnable {
    /** The owner class. */
    final NewsListFragment3 owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment3
     *            the owner class.
     */
    ListLoadFailureTask(final NewsListFragment3 newsListFragment3) {
        this.owner = newsListFragment3;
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
            // The footer stays usable only while something is listed, for example 0 items gives no
            // footer.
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

        // Cleared last, so refresh and retry handlers stay blocked until all UI updates are done.
        owner.loading = false;
    }
}
