/*
 * Retry button on the empty view: loads the same health item again, using the content type and id
 * captured when the screen was set up.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class HealthDetailRetryClickListener implements View.OnClickListener {
	final HealthDetailInitTask task;
	final String contentType;
	final String itemId;
	
	HealthDetailRetryClickListener(final HealthDetailInitTask task,
			final String contentType, final String itemId) {
		this.task = task;
		this.contentType = contentType;
		this.itemId = itemId;
	}
	
	@Override
	public final void onClick(View v) {
		HealthDetailActivity.loadDetail(task.activity, contentType, itemId);
	}
}
