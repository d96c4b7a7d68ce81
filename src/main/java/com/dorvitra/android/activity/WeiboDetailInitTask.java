/*
 * Builds the Weibo detail screen around the static currentMessage and does nothing while that is
 * null. The message view becomes the list header, and the comment adapter gets an empty view
 * before it is wrapped in a swing-in animation adapter. The activity handles refresh and item
 * clicks, and load-more taps go to WeiboDetailScrollListener. Last, the loading popup is shown.
 */
package com.dorvitra.android.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.adapter.CommentListAdapter;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.MREmptyView;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

final class WeiboDetailInitTask implements Runnable {
	final WeiboDetailActivity activity;

	WeiboDetailInitTask(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (WeiboDetailActivity.currentMessage != null) {
			activity.messageView = UiHelper.createWeiboMessageView(activity, WeiboDetailActivity.currentMessage.getMessageType());

			// Any click listeners set by createWeiboMessageView are removed, so the header does
			// not react to taps on its own.
			activity.messageView.setOnClickListener(null);
			activity.messageView.setOnLongClickListener(null);

			activity.listView = (SwipeListView) activity.findViewById(R.id.listview);

			activity.refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);

			if (activity.listView != null) {
				activity.refreshLayout.setOnRefreshListener(activity);
				activity.listView.addHeaderView(activity.messageView);

				SwipeStyler.setRefreshColors(activity.refreshLayout);
				SwipeStyler.applyListStyle(activity.listView, activity);

				activity.commentAdapter = new CommentListAdapter();

				// Set empty view
				MREmptyView emptyView = (MREmptyView) LayoutInflater.from(activity).inflate(R.layout.weibocommentemptyview_layout, null);

				// A positive comment count on the message selects weibocomment_emtpy1, and zero
				// selects weibocomment_emtpy; a count of 3 picks the first.
				int emptyTextId = WeiboDetailActivity.currentMessage.getCommentCount() > 0 ? R.string.weibocomment_emtpy1
						: R.string.weibocomment_emtpy;

				TextView valueTV = (TextView) emptyView.findViewById(R.id.ListEmptyTextView);

				if (valueTV != null) {
					valueTV.setText(emptyTextId);
				}

				activity.commentAdapter.setEmptyView(emptyView);

				AnimationAdapter animAdapter = new SwingInAnimationAdapter(activity.commentAdapter);
				// The animation adapter is bound to the list before the list takes it as its
				// adapter.
				animAdapter.setAbsListView(activity.listView);

				activity.listView.setAdapter(animAdapter);
				activity.listView.setOnItemClickListener(activity);
				activity.listView.setOnLoadMoreClickListener(new WeiboDetailScrollListener(this));
			}

			// Until the message's video URL is ready, the activity observes
			// notify_weibovideo_weiboshorturl_changed.
			if (!WeiboDetailActivity.currentMessage.getIsVideoUrlReady()) {
				ObserverManager.getInstance().addObserver("notify_weibovideo_weiboshorturl_changed", activity);
			}

			activity.showLoadingPopup();
		}
	}
}
