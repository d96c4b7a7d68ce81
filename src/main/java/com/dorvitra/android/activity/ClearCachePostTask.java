package com.dorvitra.android.activity;

final class ClearCachePostTask implements Runnable {
	final ClearCacheTask task;

	ClearCachePostTask(ClearCacheTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		SettingActivity.refreshCacheSize(task.clickListener.owner.activity);
		SettingActivity.refreshImageCacheSize(task.clickListener.owner.activity);
	}
}
