/*
 * Shows a swipe-refreshable list of picture items for one channel, fetched page by page from a
 * list URL built from the channel name. loadPage sets the shared loading flag and sends the
 * request with this fragment as the callback; RequestComplete and RequestError then hand the
 * outcome to small tasks that update the list. Pull-to-refresh, the empty view's refresh button
 * and the list's reload button all check loading first, so a new request starts only when none is
 * marked as running. onActivityCreated must run before any load, because it reads the channel and
 * builds the adapter that RequestComplete checks.
 */
package com.dorvitra.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.activity.PicDetailActivity;
import com.dorvitra.android.adapter.PicItemAdapter;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.config.ApiUrls;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

import java.util.ArrayList;

public final class NewsListFragment3 extends BaseNewsFragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AsyncRequest {

	SwipeRefreshLayout refreshLayout;
	SwipeListView listView;
	PicItemAdapter adapter;
	/**
	 * 页码
	 */
	int page = 1;
	/**
	 * 标识是否正在加载
	 */
	boolean loading = false;

	private Channel channel;

	/**
	 * 加载指定页的新闻
	 * 
	 * @param page
	 */
	final void loadPage(final int page) {
		// Set before sending, so the refresh and reload listeners and DelayedRefreshTask ignore
		// requests while this one runs; nothing in this method clears it.
		loading = true;
		String urlString = null;
		// Without a channel argument a fixed default list name is used, so a fragment created
		// without arguments still loads.
		if (channel == null) {
			urlString = ApiUrls.getSinaListUrl("hdpic_toutiao", page);
		} else {
			urlString = ApiUrls.getSinaListUrl(channel.getName(), page);
		}
		NewsWebApi.requestPicList(urlString, this, 0);
	}

	@Override
	public void RequestComplete(Object context, Object data) {

		// Anything other than a non-null ArrayList, or a fragment whose adapter or handler is
		// already gone, is treated as a failure with error code 0.
		if (adapter == null || data == null || handler == null
				|| !(data instanceof ArrayList)) {
			RequestError(context, 0, null);
			return;
		}
		// The list update is posted to the handler's thread instead of being applied inside this
		// callback.
		handler.post(new ListLoadSuccessTask(this, data));
	}

	@Override
	public void RequestError(Object context, int errorCode, String errorMessage) {
		hideProgressBar();
		// listView is null after onDestroy, so a late failure does not touch a destroyed view.
		if (listView != null) {
			Utility.runInUIThread(new ListLoadFailureTask(this));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		showProgressBar();

		Bundle bundle = getArguments();
		// Read before loadPage below, so the first request already uses this channel's name.
		if (bundle != null && bundle.containsKey("channelitem")) {
			channel = (Channel) bundle.get("channelitem");
		}

		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
		listView = (SwipeListView) findView(R.id.listview);
		// 滚动的时候暂停加载图片
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		refreshLayout.setOnRefreshListener(this);
		SwipeStyler.setRefreshColors(refreshLayout);

		SwipeStyler.applyListStyle(listView, getActivity());
		adapter = new PicItemAdapter();
		// The swing-in wrapper animates rows as they appear; it is given the list before it is set
		// as the list's adapter.
		AnimationAdapter animationAdapter = new SwingInAnimationAdapter(adapter);
		animationAdapter.setAbsListView(listView);

		listView.setAdapter(animationAdapter);
		listView.setOnItemClickListener(this);

		if (emptyView != null) {
			emptyView.findViewById(R.id.refresh).setOnClickListener(
					new RefreshClickListener(this));
		}

		listView.setOnReloadClickListener(new ReloadClickListener(this));

		page = 1;
		// 初始化先重第一页开始加载
		loadPage(page);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basenews_fragment, container, false);
	}

	@Override
	public void onDestroy() {
		// Clearing items and dropping references means a late network callback finds adapter and
		// listView null and takes the error path.
		if (adapter != null) {
			adapter.clearItems();
		}
		adapter = null;
		refreshLayout = null;
		listView = null;
		channel = null;
		super.onDestroy();
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		FeedItem item = (FeedItem) parent.getItemAtPosition(position);
		EightDegreeinfomationActivity activity = (EightDegreeinfomationActivity) getActivity();
		// A tap that only closes an open loading popup does not open the detail screen.
		if (activity == null || activity.dismissLoadingPopup()) {
			return;
		}
		if (item != null) {
			Intent intent = new Intent(activity, PicDetailActivity.class);
			intent.putExtra("picItem", item);
			IntentUtils.startPreviewActivity(activity, intent, 0);
		}
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			setEmptyViewVisible(false);
			// 取消打开的条目
			if (listView != null) {
				listView.closeOpenedItems();
			}
			// After the 1.5 second delay, DelayedRefreshTask checks loading and listView again,
			// because a load may have started or the fragment may have been destroyed meanwhile.
			if (handler != null) {
				// 延迟1.5秒后刷新
				handler.postDelayed(new DelayedRefreshTask(this), 1500);
			}
		}
	}
}
