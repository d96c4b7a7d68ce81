package com.dorvitra.android.fragment;

/**
 * Runs the pull-to-refresh load after its delay and requests page 1, the first page.
 */
final class DelayedRefreshTask implements Runnable {
	final NewsListFragment3 fragment;

	DelayedRefreshTask(NewsListFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Rechecked here because a load may have started, or the fragment may have been destroyed,
		// during the delay.
		if (!fragment.loading && fragment.listView != null) {
			fragment.page = 1;
			fragment.loadPage(fragment.page);
		}
	}
}
