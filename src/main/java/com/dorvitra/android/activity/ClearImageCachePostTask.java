package com.dorvitra.android.activity;

final class ClearImageCachePostTask implements Runnable {
	final ClearImageCacheTask task;

	ClearImageCachePostTask(ClearImageCacheTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		SettingActivity.refreshCacheSize(task.clickListener.owner.activity);
	}
}
