package com.dorvitra.android.fragment;

import android.view.View;

/**
 * Listen to the refresh click.
 *
 */
final class NewsRefreshClickListener implements View.OnClickListener {
    /**
     * The outer class.
     */
    final NewsListFragment2 fragment;

    /**
     * Constructor of the click listener.
     *
     * @param fragment the outer class
     */
    NewsRefreshClickListener(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Ignored while a request is pending. Otherwise it resets the footer and restarts at
        // offset 0, so the response replaces the list and refills the slider.
        if (!fragment.loading) {
            fragment.setEmptyViewVisible(false);
            fragment.showProgressBar();
            if (fragment.listView != null) {
                fragment.listView.resetFooter();
            }
            // Reload the channel list from the start.
            fragment.page = 0;
            fragment.loadPage(fragment.page);
        }
    }
}
