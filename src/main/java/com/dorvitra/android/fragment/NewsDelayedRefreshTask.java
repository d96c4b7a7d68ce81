package com.dorvitra.android.fragment;

/**
 * Delayed refresh task.
 *
 */
final class NewsDelayedRefreshTask implements Runnable {
	/**
	 * The outer class.
	 */
	final NewsListFragment2 fragment;

	/**
	 * Constructor of the task.
	 *
	 * @param fragment the outer class
	 */
	NewsDelayedRefreshTask(NewsListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Checked again because a request may have started during the delay, and listView is null
		// after onDestroy.
		if (!fragment.loading && fragment.listView != null) {
			// Reload the channel list from the start.
			fragment.page = 0;
			fragment.loadPage(fragment.page);
		}
	}
}
