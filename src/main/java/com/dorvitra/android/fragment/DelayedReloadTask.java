package com.dorvitra.android.fragment;

/**
 * Delayed reload task.
 * 
 */
final class DelayedReloadTask implements Runnable {
    /** The owner class. */
    final NewsListFragment owner;

    /**
     * Constructor.
     * 
     * @param newsListFragment
     *            the owner class.
     */
    DelayedReloadTask(final NewsListFragment newsListFragment) {
        this.owner = newsListFragment;
    }

    @Override
    public void run() {
        // Checked again when the task runs, because during the 1500 ms delay a load may have
        // started or the view may have been destroyed.
        if (!owner.loading && owner.listView != null) {
            // Reload from the first page
            owner.page = 0;
            owner.loadPage(owner.page);
        }
    }
}
