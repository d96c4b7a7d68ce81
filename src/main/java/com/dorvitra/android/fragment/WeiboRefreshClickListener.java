package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Weibo refresh click listener.
 * 
 */
final class WeiboRefreshClickListener implements View.OnClickListener {
    /** The owner class. */
    final WeiboListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    WeiboRefreshClickListener(final WeiboListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void onClick(final View v) {
        // Continues with the current page, pageFlag and cursors without resetting them. It is
        // ignored while a load runs.
        if (!owner.loading) {
            // Dismiss empty view
            owner.setEmptyViewVisible(false);

            owner.loadTimeline(owner.page);
        }
    }
}
