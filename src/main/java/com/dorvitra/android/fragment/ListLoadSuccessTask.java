package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

import java.util.ArrayList;

/**
 * List load success task.
 * 
 */
final class ListLoadSuccessTask implements Runnable {
    /** The owner class. */
    final NewsListFragment3 owner;

    /** The result object. */
    final Object result;

    /**
     * Constructor.
     * 
     * @param newsListFragment3
     *            the owner class.
     * @param obj
     *            the result object.
     */
    ListLoadSuccessTask(final NewsListFragment3 newsListFragment3, final Object obj) {
        this.owner = newsListFragment3;
        this.result = obj;
    }

    @Override
    public void run() {
        owner.hideProgressBar();
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }

        // result must be an ArrayList; any other type throws ClassCastException here.
        ArrayList<?> v = (ArrayList<?>) result;
        if (owner.listView != null) {
            int cnt = 0;

            if (owner.adapter == null) {
                cnt = 0;
            } else {
                cnt = owner.adapter.getCount();
            }
            // The footer stays if the list already has items or this load brought some. An empty
            // load sets hasMore to false, which stops further paging.
            owner.listView.setFooterEnabled(cnt > 0 || v.size() > 0);
            owner.listView.setHasMore(v.size() > 0);
        }

        if (owner.adapter != null) {
            // Page 1 replaces the items and later pages append. The list is copied, so the adapter
            // does not hold result itself.
            if (owner.page == 1) {
                owner.adapter.setItems(new ArrayList(v));
            } else {
                owner.adapter.appendItems(new ArrayList(v));
            }
            // page advances by one after each successful load.
            owner.page++;
        }

        if (!NetworkUtil.checkRealNetwork()) {
            owner.showNetworkError(true, 1);
        } else {
            owner.showNetworkError(false, 0);
        }
        
        if (owner.listView != null) {
            owner.listView.completeLoading();
        }

        // Called after all UI updates, so a new request can start only once this result is shown.
        owner.loading = false;
    }
}
