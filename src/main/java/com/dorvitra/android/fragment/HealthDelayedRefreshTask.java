package com.dorvitra.android.fragment;

/**
 * Delayed refresh task.
 *
 */
final class HealthDelayedRefreshTask implements Runnable {
	/**
	 * The outer class.
	 */
	final HealthListFragment fragment;

	/**
	 * Constructor of the task.
	 *
	 * @param fragment the outer class
	 */
	HealthDelayedRefreshTask(HealthListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Checked again because a request may have started during the delay, and listView is null
		// after onDestroy.
		if (!fragment.loading && fragment.listView != null) {
			// Reload from the first page.
			fragment.page = 1;
			fragment.loadPage(fragment.page);
		}
	}
}
