/*
 * Sets the top bar title to the user's nickname; skipped while the top bar or the user is missing.
 */
package com.dorvitra.android.activity;

final class UserTimelineNicknameTask implements Runnable {
	
	final WeiboUserTimelineActivity activity;
	
	UserTimelineNicknameTask(final WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.topView != null && activity.user != null) {
			activity.topView.setTitle(activity.user.getNickName());
		}
	}
}
