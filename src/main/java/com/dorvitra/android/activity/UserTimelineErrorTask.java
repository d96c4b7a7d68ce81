/*
 * After a failed timeline load, only makes the activity's empty view visible.
 */
package com.dorvitra.android.activity;

final class UserTimelineErrorTask implements Runnable {
	final WeiboUserTimelineActivity activity;
	
	UserTimelineErrorTask(final WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.setEmptyViewVisible(true);
	}
}
