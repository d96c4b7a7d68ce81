/*
 * Handles the list's load-more tap by calling dismissLoadingPopup unless a load is running; unlike
 * the reload task, it keeps the paging cursors.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class WeiboDetailScrollListener implements View.OnClickListener {
	final WeiboDetailInitTask task;

	WeiboDetailScrollListener(WeiboDetailInitTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		if (!task.activity.loading) {
			task.activity.dismissLoadingPopup();
		}
	}
}
