/*
 * Refreshes the all-cache and image-cache rows of the settings activity, after ClearCacheTask
 * posts it to the activity's handler.
 */
package com.dorvitra.android.activity;

final class ClearCachePostTask implements Runnable {
	final ClearCacheTask task;

	ClearCachePostTask(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		SettingActivity.refreshAllCacheRow(task.clickListener.owner.activity);
		SettingActivity.refreshImageCacheRow(task.clickListener.owner.activity);
	}
}
