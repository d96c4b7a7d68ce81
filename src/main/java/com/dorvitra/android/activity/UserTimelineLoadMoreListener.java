/*
 * Load-more click: when the user is known and no load is running, hides the empty view and loads
 * with the current timelineSource. That source appends once a non-empty page has moved it past its
 * start value.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class UserTimelineLoadMoreListener implements View.OnClickListener {
	final UserTimelineInitTask parent;
	
	UserTimelineLoadMoreListener(final UserTimelineInitTask parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		if (parent.activity.user != null && !parent.activity.loading) {
			parent.activity.setEmptyViewVisible(false);
			WeiboUserTimelineActivity.startTimelineLoad(parent.activity, parent.activity.timelineSource);
		}
	}
}
