/*
 * Restarts a WeiboListFragment timeline from the beginning when the empty view's refresh button is
 * tapped, unless a load is already running. It hides the empty view, shows progress, and resets
 * page to 1 for Sina or 0 for the other platform. It also sets pageFlag to 0 and all three cursors
 * to "0" before calling loadTimeline. These are the same start values the fragment gives those
 * fields.
 */
package com.dorvitra.android.fragment;

import android.view.View;

import com.dorvitra.android.R;

/**
 * Weibo retry click listener.
 * 
 */
final class WeiboRetryClickListener implements View.OnClickListener {
    /** The owner class. */
    final WeiboListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    WeiboRetryClickListener(final WeiboListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void onClick(final View v) {
        if (!owner.loading) {
            // Dismiss empty view
            owner.setEmptyViewVisible(false);

            owner.showProgressBar();

            // Start load timeline.
            if (owner.titleId == R.string.weiboinfomation_sina) {
                // Matches onActivityCreated, for example a Sina timeline restarts at page 1 and a
                // Tencent one at page 0.
                owner.page = 1;
            } else {
                owner.page = 0;
            }

            // The cursors may have moved during paging, so a restart must clear them to get the
            // newest items again.
            owner.pageFlag = 0;
            owner.favoriteCursor = "0";
            owner.homeCursor = "0";
            owner.userCursor = "0";

            owner.loadTimeline(owner.page);
        }
    }
}
