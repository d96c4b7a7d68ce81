/*
 * Sets up a weibo user's timeline screen. It binds the pull-to-refresh layout and the list, and
 * wraps the message adapter in a swing-in animation adapter. It then identifies the user from the
 * intent and either loads the timeline or first fetches the user info. It also attaches the retry
 * and load-more listeners, which read the activity's state through this task.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.adapter.WeiboMessageAdapter;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.MREmptyView;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

final class UserTimelineInitTask implements Runnable {
	
	final WeiboUserTimelineActivity activity;
	
	UserTimelineInitTask(final WeiboUserTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		WeiboOpt opt = WeiboOptFactory.getWeiboFactory().
				getWeiboOpt(Utility.getWeiboType());
		// With no WeiboOpt for the current provider nothing is set up: no views are bound and no
		// listeners are attached.
		if (opt == null) {
			//Nothing.
		}
		else {
			activity.refreshLayout = (SwipeRefreshLayout)activity.findViewById(R.id.swipe_container);
			activity.listView = (SwipeListView)activity.findViewById(R.id.listview);
			// Image loading pauses while the list scrolls and while it flings.
			activity.listView.setOnScrollListener(new
					PauseOnScrollListener(ImageLoader.getInstance(), true, true));
			//注册刷新事件
			activity.refreshLayout.setOnRefreshListener(activity);
			SwipeStyler.setRefreshColors(activity.refreshLayout);
			SwipeStyler.applyListStyle(activity.listView, activity);
			activity.timelineAdapter = new WeiboMessageAdapter(activity.listView);
			
			AnimationAdapter animationAdapter = 
					new SwingInAnimationAdapter(activity.timelineAdapter);
			// The animation adapter is told its list before it is set on that list.
			animationAdapter.setAbsListView(activity.listView);
			
			activity.listView.setAdapter(animationAdapter);
			activity.emptyView = (MREmptyView)activity.findViewById(R.id.emptyView);
			
			Intent intent = activity.getIntent();
			// These stay empty unless filled below; the retry listener receives them as they are.
			String userId = "", screenname = "";
			// A serialized "user" skips the user-info query and loads the timeline at once with
			// the current timelineSource.
			if (intent.hasExtra("user")) {
				activity.user = (WeiboUser)intent.getSerializableExtra("user");
				if (activity.topView != null && activity.user != null) {
					activity.topView.setTitle(activity.user.getNickName());
				}
				activity.showProgressBar();
				WeiboUserTimelineActivity.startTimelineLoad(activity, activity.timelineSource);
			}
			else if (intent.hasExtra("userId")) {
				userId = intent.getStringExtra("userId");
				//Query the user info firstly
				activity.showProgressBar();
				// Queries the user by id with an empty screen name, tagging the request
				// "getuserinfo" and passing the activity to it.
				opt.getUserInfo(userId, "", activity, "getuserinfo");
			}
			else {
				Uri uri = intent.getData();
				if (uri == null) {
					//Nothing.
				}
				else {
					String uriString = uri.toString();
					// The screen name is the text after the last '@', so a URI ending in "@alice"
					// gives "alice". Without an '@', lastIndexOf returns -1 and the whole URI
					// string is used.
					screenname = uriString.substring(uriString.lastIndexOf("@") + 1);
					// A URI ending in '@' gives an empty name, and then nothing is loaded.
					if (TextUtils.isEmpty(screenname)) {
						//Nothing.
					}
					else {
						activity.showProgressBar();
						if (activity.topView != null) {
							activity.topView.setTitle(screenname);
						}
						opt.getUserInfo("", screenname, activity, "getuserinfo");
					}					
				}
			}
			
			// Retry gets the id or screen name found above; after the "user" extra both are empty.
			if (activity.emptyView != null) {
				//绑定重试点击事件
				activity.emptyView.findViewById(R.id.refresh).setOnClickListener(
						new UserTimelineRetryListener(
								this, userId, screenname));
			}	
			//添加加载更多点击监听器
			activity.listView.setOnLoadMoreClickListener(new UserTimelineLoadMoreListener(this));
		}			
	}
}
