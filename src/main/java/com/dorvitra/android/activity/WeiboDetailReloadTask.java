/*
 * When no load is running, resets the page index, the loaded flag and the maxId and sinceId
 * cursors to "" and "0", then calls dismissLoadingPopup; during a load it does nothing.
 */
package com.dorvitra.android.activity;

final class WeiboDetailReloadTask implements Runnable {
	final WeiboDetailActivity activity;

	WeiboDetailReloadTask(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.loading) {
			WeiboDetailActivity.resetPageIndex(activity);
			WeiboDetailActivity.resetLoadedFlag(activity);

			activity.maxId = "";
			activity.sinceId = "0";

			activity.dismissLoadingPopup();
		}
	}
}
