/*
 * Handles a timeline load that returned nothing. It stops the refresh spinner, marks the list as
 * having no more pages, completes the load and clears the loading state.
 */
package com.dorvitra.android.activity;

final class UserTimelineEmptyHandler implements Runnable {
	final WeiboUserTimelineActivity activity;
	
	UserTimelineEmptyHandler(final WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (activity.refreshLayout != null) {
			activity.refreshLayout.setRefreshing(false);
		}
		if (activity.listView != null) {
			int orignSize = activity.timelineAdapter == null ? 0 : activity.timelineAdapter.getCount();
			// With 15 items already shown the footer stays on; with 0 items it is off and the
			// empty view appears.
			activity.listView.setFooterEnabled(orignSize > 0);
			activity.listView.setHasMore(false);
			if (orignSize == 0) {
				activity.setEmptyViewVisible(true);
			}
		}
		if (activity.listView != null) {
			activity.listView.onLoadComplete();
		}
		WeiboUserTimelineActivity.resetLoading(activity);
	}
}
