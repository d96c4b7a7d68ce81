package com.dorvitra.android.fragment;

import com.dorvitra.android.view.NewItemView;

/**
 * Disables a news item view.
 */
final class ItemDisableTask implements Runnable {
    /**
     * The fragment outer class.
     */
    final NewsListFragment2 fragment;

    /**
     * The news item-view to disable.
     */
    final NewItemView view;

    /**
     * Holds the view found by doc id when notify posted this task; it is not looked up again.
     */
    ItemDisableTask(NewsListFragment2 fragment, NewItemView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void run() {
        // Runs from the list's queue, after notify has returned.
        view.setEnabled(false);
    }
}
