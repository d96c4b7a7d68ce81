/*
 * Delayed hide posted by hideProgressBar. It stops the spinner's rotation and removes it from
 * layout, and does nothing once onDestroyView has dropped the view.
 */
package com.dorvitra.android.fragment;

import android.view.View;

final class HideLoadingTask implements Runnable {
	final BaseNewsFragment fragment;

	HideLoadingTask(final BaseNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.loadingView != null) {
			this.fragment.loadingView.clearAnimation();
			this.fragment.loadingView.setVisibility(View.GONE);
		}
	}
}
