/*
 * Finishes the Weibo activities through UiHelper when the user-timeline help view is tapped; the
 * stored activity is not used.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.UiHelper;

final class UserTimelineHelpClickListener implements View.OnClickListener {
	final WeiboUserTimelineActivity activity;

	UserTimelineHelpClickListener(WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.finishWeiboActivities();
	}
}
