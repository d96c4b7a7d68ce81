/*
 * Runnable that shows the health detail activity's empty view when it runs.
 */
package com.dorvitra.android.activity;

/**
 * 显示空视图
 */
final class HealthDetailRefresher implements Runnable {
	final HealthDetailActivity activity;

	HealthDetailRefresher(HealthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setEmptyViewVisible(true);
	}
}
