/*
 * Applies one loaded timeline page. It closes the progress and refresh indicators, stores the
 * paging cursors and updates the list footer and has-more flag. It then puts the messages in the
 * adapter and clears the loading state.
 */
package com.dorvitra.android.activity;

import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.utils.Utility;

import java.util.ArrayList;

final class UserTimelineResultHandler implements Runnable {
	final WeiboUserTimelineActivity activity;
	final Object result;
	
	UserTimelineResultHandler(final WeiboUserTimelineActivity activity, final Object result) {
		this.activity = activity;
		this.result = result;
	}
	
	@Override
	public final void run() {
		activity.closeProgressBar();
		// result must be a WeiboMessageList; anything else fails this cast.
		final WeiboMessageList microBlogList = (WeiboMessageList)result;
		if (activity.refreshLayout != null) {
			activity.refreshLayout.setRefreshing(false);
		}
		activity.pageIndex = 1;
		activity.sinceId = microBlogList.getPagetime();
		activity.maxId = microBlogList.getLastId();
		
		int loadedSize = microBlogList.getWeiboMessages() == null ? 
				0 : microBlogList.getWeiboMessages().size();
		if (activity.listView != null) {
			int orignSize = activity.timelineAdapter == null ? 0 : activity.timelineAdapter.getCount();
			// The footer and has-more checks use the item count from before this page is applied.
			activity.listView.setFooterEnabled(orignSize > 0 || 
					(loadedSize > 0 && microBlogList.getTotalCount() > 0));
			// With a total of 50, 20 shown and 20 loaded, 50 > 40, so more remain; after a next
			// page of 10, 50 > 50 is false.
			activity.listView.setHasMore(microBlogList.getTotalCount() > orignSize + loadedSize);
		}
		if (activity.timelineAdapter != null) {
			// Sina with source 1 or Tencent with source 0 is the start value, so the page replaces
			// the list; any other source appends.
			if ((Utility.getWeiboType() == WeiboType.SinaWeibo && activity.timelineSource == 1) || 
					(Utility.getWeiboType() == WeiboType.TencetWeibo && activity.timelineSource == 0)) {
				// Messages are copied into a new list; an empty page passes null.
				activity.timelineAdapter.setItems(loadedSize <= 0 ? null : 
					new ArrayList(microBlogList.getWeiboMessages()));
			}
			else {
				activity.timelineAdapter.appendItems(loadedSize <= 0 ? null : 
					new ArrayList(microBlogList.getWeiboMessages()));
			}
		}
		
		// Only a non-empty page advances the source, so an empty first page keeps the next load in
		// replace mode.
		if (loadedSize > 0) {
			activity.timelineSource++;
		}
		if (activity.listView != null) {
			activity.listView.onLoadComplete();
		}
		WeiboUserTimelineActivity.resetLoading(activity);
	}
}
