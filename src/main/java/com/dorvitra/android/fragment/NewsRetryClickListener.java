package com.dorvitra.android.fragment;

import android.view.View;

/**
 * News retry click listener.
 * 
 */
final class NewsRetryClickListener implements View.OnClickListener {
    /** The owner class. */
    final NewsListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    NewsRetryClickListener(final NewsListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void onClick(final View v) {
        // Restarts from page 0, so the result replaces the list. Unlike the footer click, this
        // also shows the progress bar. It is ignored while a load runs.
        if (!owner.loading) {
            // Dismiss empty view
            owner.setEmptyViewVisible(false);

            owner.showProgressBar();

            if (owner.listView != null) {
                owner.listView.startRefresh();
            }
            owner.page = 0;
            owner.loadPage(owner.page);
        }
    }
}
