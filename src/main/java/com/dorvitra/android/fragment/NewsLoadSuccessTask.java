/*
 * Applies one successful NewsListFragment response on the UI thread. It stops the progress and
 * refresh indicators and sets the footer from the new batch size. It replaces the adapter's items
 * when page is 0 and appends them otherwise, then moves the offset forward. Finally it sets the
 * network error overlay, completes loading, and clears the loading flag.
 */
package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;

import java.util.ArrayList;

/**
 * News load success task.
 * 
 */
final class NewsLoadSuccessTask implements Runnable {

    /** The owner class.*/
    final NewsListFragment owner;

    /** The result. */
    final Object result;

    /**
     * The constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     * @param obj
     *            the result
     */
    NewsLoadSuccessTask(final NewsListFragment newsListFragment, final Object obj) {
        this.owner = newsListFragment;
        this.result = obj;
    }

    @Override
    public void run() {
        owner.hideProgressBar();
        if (owner.refreshLayout != null) {
            owner.refreshLayout.setRefreshing(false);
        }

        // RequestComplete posts this task only for ArrayList results, so this cast holds.
        ArrayList<?> v = (ArrayList<?>) result;
        if (owner.listView != null) {
            
            int cnt = 0;

            if (owner.adapter == null) {
                cnt = 0;
            } else {
                cnt = owner.adapter.getCount();
            }
            
            // The footer shows if items are already listed or new ones arrived; setHasMore is
            // false for an empty batch, which marks the end of the list.
            owner.listView.setFooterEnabled(cnt > 0 || v.size() > 0);
            owner.listView.setHasMore(v.size() > 0);
        }

        if (owner.adapter != null) {
            // Page 0 is the first load or a reload, so it replaces the list. For example, a
            // refresh after scrolling to offset 30 starts over with fresh items.
            if (owner.page == 0) {
                owner.adapter.setItems(new ArrayList(v));
            } else {
                owner.adapter.appendItems(new ArrayList(v));
            }
            
            // Advances by 10 per response whatever the batch size, for example 0 to 10 to 20, and
            // the next loadPage uses that as its offset.
            owner.page += 10;
        }

        if (!NetworkUtil.checkRealNetwork()) {
            owner.showNetworkError(true, 1);
        } else {
            owner.showNetworkError(false, 0);
        }

        if (owner.listView != null) {
            owner.listView.completeLoading();
        }
        
        // Cleared only after the adapter and list are updated, so a refresh cannot overlap this
        // update.
        owner.loading = false;
    }
}
