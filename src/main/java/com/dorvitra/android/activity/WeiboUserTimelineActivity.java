/*
 * Shows a Weibo user's timeline. After the window is attached a UserTimelineInitTask is posted; a
 * "getuserinfo" result stores the user, posts a nickname update and calls loadTimeline, and a
 * timeline result is posted to UserTimelineResultHandler. A failure either clears the user and
 * shows an error on the empty view or hands off to UserTimelineEmptyHandler.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.WeiboMessageAdapter;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;

public class WeiboUserTimelineActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, IWeiboCallback {
	/**
	 * 下拉刷新组件
	 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * 列表控件
	 */
	SwipeListView listView;

	WeiboUser user;

	/**
	 * Set in onCreate to 1 when the current Weibo type is SinaWeibo and 0 otherwise; passed to the
	 * timeline request made from onSuccess.
	 */
	int timelineSource = 1;
	boolean loading = false;// 是否正在异步加载数据

	WeiboMessageAdapter timelineAdapter = null;
	/**
	 * 页码
	 */
	int pageIndex = 0;
	String sinceId = "0", maxId = "0";

	private void loadTimeline(int timelineSource) {
		// Does nothing without a user, with Weibo type NONE, or with no operator; loading becomes
		// true only when a request is actually sent.
		if (null != user) {
			WeiboType weiboType = Utility.getWeiboType();
			if (weiboType != WeiboType.NONE) {
				WeiboOpt weiboOpt = null;
				if (null != (weiboOpt = WeiboOptFactory.getWeiboFactory()
						.getWeiboOpt(Utility.getWeiboType()))) {
					loading = true;
					// Sina requests identify the user by nickname, others by name.
					if (weiboType == WeiboType.SinaWeibo) {
						weiboOpt.getUserTimeline(pageIndex, sinceId, maxId,
								timelineSource, user.getId(),
								user.getNickName(), this, "SinaWeibo");
					} else {
						weiboOpt.getUserTimeline(pageIndex, sinceId, maxId,
								timelineSource, user.getId(), user.getName(),
								this, "SinaWeibo");
					}
				}
			}
		}
	}

	static void startTimelineLoad(WeiboUserTimelineActivity activity, int timelineSource) {
		activity.loadTimeline(timelineSource);
	}

	/**
	 * Clears the in-flight flag and returns its new value, false.
	 */
	static boolean resetLoading(WeiboUserTimelineActivity activity) {
		activity.loading = false;
		return false;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != handler) {
			handler.post(new UserTimelineInitTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibotimeline_activity);
		this.topView = (CustomTopView) findViewById(R.id.topView);
		if (Utility.getWeiboType() == WeiboType.SinaWeibo) {
			this.topView.setTitleRes(R.string.weiboinfomation_sina);
			this.timelineSource = 1;
		} else {
			this.timelineSource = 0;
			this.topView.setTitleRes(R.string.weiboinfomation_tencent);
		}
		if (null != this.topView) {
			this.topView.setRightClickListener(new UserTimelineHelpClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		if (null != timelineAdapter) {
			timelineAdapter.clearItems();
			timelineAdapter = null;
		}
		user = null;
		refreshLayout = null;
		maxId = null;
		sinceId = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public void onFailed(Object extra) {
		closeProgressBar();
		if (isActivityDestroyed()) {
			return;
		}
		// A failed user lookup or a missing list leaves nothing to show: the user is cleared and
		// the error task is posted on the empty view.
		if ("getuserinfo".equals(extra) || null == listView) {
			user = null;
			if (null != emptyView) {
				emptyView.post(new UserTimelineErrorTask(this));
			}
		} else {
			// Other failures go to UserTimelineEmptyHandler on the UI thread.
			Utility.runInUIThread(new UserTimelineEmptyHandler(this));
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a load runs; otherwise the empty view is hidden and the refresh task is
		// posted 1500 ms later.
		if (!loading) {
			setEmptyViewVisible(false);
			if (null != listView) {
				listView.onRefreshStarted();
			}
			if (null != handler) {
				handler.postDelayed(new UserTimelineAutoRefreshTask(this), 1500L);
			}
		}
	}

	@Override
	public void onSuccess(Object extra, Object result) {
		if (isActivityDestroyed()) {
			return;
		}
		if ("getuserinfo".equals(extra)) {
			// A user-info result of any other type is treated as a failure.
			if (null != result && result instanceof WeiboUser) {
				user = (WeiboUser) result;
				if (null != user && null != topView) {
					topView.post(new UserTimelineNicknameTask(this));
				}
				loadTimeline(timelineSource);
			} else {
				this.onFailed(extra);
			}
		} else {
			// A timeline result is applied only when it is a WeiboMessageList and an adapter and
			// handler exist; anything else goes to onFailed.
			if (null != timelineAdapter && null != result && null != handler
					&& result instanceof WeiboMessageList) {
				handler.post(new UserTimelineResultHandler(this, result));
			} else {
				this.onFailed(extra);
				return;
			}
		}
	}
}
