/*
 * Refreshes the all-cache and image-cache rows once ClearImageCacheTask posts it to the settings
 * activity's handler.
 */
package com.dorvitra.android.activity;

final class ClearImageCachePostTask implements Runnable {
	final ClearImageCacheTask task;

	ClearImageCachePostTask(ClearImageCacheTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		SettingActivity.refreshAllCacheRow(task.clickListener.owner.activity);
		SettingActivity.refreshImageCacheRow(task.clickListener.owner.activity);
	}
}
