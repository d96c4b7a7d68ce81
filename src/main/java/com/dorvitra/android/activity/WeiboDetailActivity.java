/*
 * Shows one Weibo message, held in the static currentMessage, with a paged comment list. After the
 * window is attached a WeiboDetailInitTask is posted; dismissLoadingPopup requests a page from the
 * current Weibo operator, whose onSuccess and onFailed callbacks post tasks to the handler, and
 * onCommentsLoaded then fills or extends the adapter. loading allows one request at a time,
 * pageIndex and hasLoadedOnce track paging, and pull-to-refresh posts a delayed reload task.
 */
package com.dorvitra.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.CommentListAdapter;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.view.WeiboMessageView;
import com.dorvitra.android.widget.DialogBuilder;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;

import java.util.ArrayList;

public class WeiboDetailActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		IWeiboCallback, MRObserver {
	WeiboMessageView messageView;
	/**
	 * 下拉刷新组件
	 */
	SwipeRefreshLayout refreshLayout;
	/**
	 * 列表控件
	 */
	SwipeListView listView;

	CommentListAdapter commentAdapter;

	/**
	 * Next page to request, starting at 1 and advanced only after a non-empty page arrives.
	 */
	int pageIndex = 1;
	boolean loading = false;
	/**
	 * Stays 0 until the first non-empty page arrives, so that result replaces the list; later
	 * results are appended. It is also sent as the first argument of getCommentList.
	 */
	int hasLoadedOnce = 0;
	String sinceId = "0", maxId = "";

	/**
	 * Must be set before the activity starts; onCreate finishes when it is null and onDestroy
	 * clears it.
	 */
	public static WeiboMessage currentMessage;

	static int resetPageIndex(WeiboDetailActivity activity) {
		activity.pageIndex = 1;
		return 1;
	}

	static int resetLoadedFlag(WeiboDetailActivity activity) {
		activity.hasLoadedOnce = 0;
		return 0;
	}

	public final void onCommentsLoaded(ArrayList<Object> result) {
		if (null != refreshLayout) {
			// The refresh spinner stops even when the activity is already gone, before the
			// destroyed check.
			refreshLayout.setRefreshing(false);
		}
		if (isActivityDestroyed() || null == listView || null == commentAdapter) {
			return;
		}
		// E.g. with hasLoadedOnce 0 and pageIndex 1, a page of comments replaces the items and
		// leaves hasLoadedOnce 1 and pageIndex 2; the next page is appended.
		if (null != result && result.size() > 0 && null != commentAdapter) {
			if (hasLoadedOnce == 0) {
				commentAdapter.setItems(result);
			} else {
				commentAdapter.appendItems(result);
			}
			hasLoadedOnce = 1;
			pageIndex++;
		} else {
			if (null != commentAdapter) {
				// An empty or null result is passed to appendItems as null, and paging does not
				// advance.
				commentAdapter.appendItems(null);
			}
		}
		if (null != listView) {
			listView.onLoadFinished();
		}
		// Cleared last so a new request cannot start until the list has been updated.
		loading = false;
	}

	public final void showLoadingPopup() {
		if (null != WeiboDetailActivity.currentMessage) {
			if (null != this.messageView) {
				// Binds the current message into the header view, then starts the first comment
				// load once an adapter exists.
				this.messageView.bindMessage(
						WeiboDetailActivity.currentMessage.getMessageType(),
						WeiboDetailActivity.currentMessage, true);
				this.messageView.setRetweetClickListener();
			}
			if (null != commentAdapter) {
				dismissLoadingPopup();
			}
		}
	}

	public final void dismissLoadingPopup() {
		// Starts a load only when no load is running and a weibo type is set. loading stays true
		// until onCommentsLoaded runs, or is cleared at once when no operator is returned.
		if (null != WeiboDetailActivity.currentMessage && !loading
				&& Utility.getWeiboType() != WeiboType.NONE) {
			loading = true;
			WeiboOpt weiboOpt = null;
			if (null != (weiboOpt = WeiboOptFactory.getWeiboFactory()
					.getWeiboOpt(Utility.getWeiboType()))) {
				weiboOpt.getCommentList(hasLoadedOnce, sinceId, maxId,
						WeiboDetailActivity.currentMessage.getId(), pageIndex,
						this, 0);
			} else {
				loading = false;
			}
		}
	}

	/**
	 * 观察者回调事件
	 */
	@Override
	public void notify(String name, Object sender, Object value) {
		// Video lists arrive keyed by message id in sender; only those for the shown message are
		// applied, with value cast to ArrayList.
		if (name.equals("notify_weibovideo_weiboshorturl_changed")) {
			if (null != currentMessage && null != this.messageView
					&& null != value && null != sender) {
				String msgId = currentMessage.getId();
				if (msgId.equals(sender)) {
					messageView.showVideos((ArrayList) value);
				}
			}
		}
	}

	/**
	 * 当页面加载到窗口时进行页面渲染
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != handler) {
			handler.post(new WeiboDetailInitTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null == currentMessage) {
			this.finish();
		}
		setContentView(R.layout.weibodetail_activity);
		topView = (CustomTopView) findViewById(R.id.topView);
		if (null != topView) {
			topView.setTitleRes(R.string.weibodetail_title);
			topView.setRightClickListener(new WeiboDetailHelpClickListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribes and clears the shared static message so a later detail screen does not see
		// this one.
		ObserverManager.getInstance().removeObserver(this);
		if (null != commentAdapter) {
			commentAdapter.clearItems();
			commentAdapter = null;
		}
		WeiboDetailActivity.currentMessage = null;
		messageView = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public void onFailed(Object extra) {
		// Callbacks after destruction are dropped; otherwise the empty-comment state is posted to
		// the handler.
		if (isActivityDestroyed() || null == handler)
			return;
		handler.post(new WeiboCommentEmptyTask(this));
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		Context context = adapterView.getContext();
		if (null == context) {
			return;
		}
		// While the adapter shows its empty state, a tap opens the send dialog for the current
		// message instead of the reply and copy menu.
		if (null != commentAdapter && commentAdapter.isEmptyShown()) {
			if (null != messageView) {
				this.messageView
						.showSendDialog(context,
								1003,
								WeiboDetailActivity.currentMessage, "");
			}
		} else {
			Object objData = adapterView.getItemAtPosition(pos);
			if (null != objData) {
				DialogBuilder builder = new DialogBuilder(context);
				builder.setListItems(
						new String[] { context.getString(R.string.weiboopt_reply),
								context.getString(R.string.weiboopt_copy) },
						new WeiboCommentMenuListener(this, context, objData))
						.show((View.OnClickListener) null).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a load runs; otherwise the reload is posted 1500 ms later.
		if (!loading) {
			if (null != listView) {
				listView.onRefreshStarted();
			}
			if (null != handler) {
				handler.postDelayed(new WeiboDetailReloadTask(this), 1500L);
			}
		}
	}

	@Override
	public void onSuccess(Object extra, Object result) {
		if (isActivityDestroyed() || null == handler) {
			return;
		}
		// The result is handed to WeiboCommentLoadTask on the handler's thread.
		handler.post(new WeiboCommentLoadTask(this, result));
	}
}
