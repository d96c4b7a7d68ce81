/*
 * Restarts a user's timeline from the first page, unless a load is already running or the activity
 * is destroyed.
 */
package com.dorvitra.android.activity;

import com.android.libs.share.WeiboType;
import com.android.libs.utils.Utility;

final class UserTimelineAutoRefreshTask implements Runnable {
	
	final WeiboUserTimelineActivity activity;
	
	UserTimelineAutoRefreshTask(final WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.loading && !activity.isActivityDestroyed()) {
			// The start source is 1 for Sina and 0 otherwise; UserTimelineResultHandler replaces
			// the list on exactly these values and appends on any other.
			if (Utility.getWeiboType() == WeiboType.SinaWeibo) {
				activity.timelineSource = 1;
			}
			else {
				activity.timelineSource = 0;
			}
			// The paging cursors go back to their start values.
			activity.pageIndex = 0;
		    activity.sinceId = "0";
		    activity.maxId = "0";
			WeiboUserTimelineActivity.startTimelineLoad(activity, activity.timelineSource);
		}
	}
}
