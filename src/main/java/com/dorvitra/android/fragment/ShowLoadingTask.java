/*
 * Runs playLoadingAnimation on the handler's thread for a showProgressBar call made off the main
 * thread.
 */
package com.dorvitra.android.fragment;

final class ShowLoadingTask implements Runnable {
	final BaseNewsFragment fragment;

	ShowLoadingTask(final BaseNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		this.fragment.playLoadingAnimation();
	}
}
