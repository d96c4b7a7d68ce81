package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Video list footer click listener: loads the current page.
 * 
 */
final class VideoLoadMoreClickListener implements View.OnClickListener {
    /** The owner class. */
    final NewsListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    VideoLoadMoreClickListener(final NewsListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void onClick(final View v) {
        // Loads the current page value without resetting it, so the result is appended unless page
        // is still 0. It is ignored while a load runs.
        if (!owner.loading) {
            // Dismiss empty view
            owner.setEmptyViewVisible(false);

            owner.loadPage(owner.page);
        }
    }
}
