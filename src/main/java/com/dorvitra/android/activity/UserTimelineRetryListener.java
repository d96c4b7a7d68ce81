/*
 * Retry button on the timeline's empty view. While no load is running, it hides the empty view and
 * shows progress. If the user is still unknown, it queries the user info again with the id or
 * screen name captured at setup. Once the user is known, it resets the list and paging and reloads
 * from the start.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.utils.Utility;

final class UserTimelineRetryListener implements View.OnClickListener {
	final UserTimelineInitTask parent;
	final String userId;
	final String screenName;
	
	UserTimelineRetryListener(final UserTimelineInitTask parent, final String userId,
			final String screenName) {
		this.parent = parent;
		this.userId = userId;
		this.screenName = screenName;
	}
	
	@Override
	public final void onClick(View v) {
		if (!parent.activity.loading) {
			parent.activity.setEmptyViewVisible(false);
			parent.activity.showProgressBar();
			if (parent.activity.user == null) {
				// UserTimelineInitTask attaches this listener only when a WeiboOpt existed for the
				// provider.
				WeiboOpt opt = WeiboOptFactory.getWeiboFactory().
						getWeiboOpt(Utility.getWeiboType());
				opt.getUserInfo(userId, screenName, parent.activity, "getuserinfo");
			}
			else {
				if(parent.activity.listView != null){
					parent.activity.listView.reset();
				}
				// Same reset as UserTimelineAutoRefreshTask, so the result replaces the list.
				if (Utility.getWeiboType() == WeiboType.SinaWeibo) {
					parent.activity.timelineSource = 1;
				}
				else {
					parent.activity.timelineSource = 0;
				}
				parent.activity.pageIndex = 0;
			    parent.activity.sinceId = "0";
			    parent.activity.maxId = "0";
				
				WeiboUserTimelineActivity.startTimelineLoad(parent.activity, parent.activity.timelineSource);
			}
		}		
	}
}
