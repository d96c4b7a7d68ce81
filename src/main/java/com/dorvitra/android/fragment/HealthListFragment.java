/*
 * Shows one channel's health articles as a paged pull-to-refresh list, and lifts up to three image
 * items from the first page into a header slider. onActivityCreated reads the channel from the
 * arguments, wires the views, adapter and listeners, then requests page 1 through loadPage, which
 * sets loading and passes this fragment as the callback. RequestComplete hands NewsPage data to
 * HealthResponseTask on the handler and sends everything else to RequestError, which runs
 * HealthErrorTask on the UI thread. Those tasks and the refresh and load-more listeners share
 * page, loading, listView and adapter, and the tasks clear loading when a request ends.
 */
package com.dorvitra.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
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
import com.dorvitra.android.activity.HealthDetailActivity;
import com.dorvitra.android.adapter.HealthItemAdapter;
import com.dorvitra.android.adapter.SwingInAnimationAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.model.NewsPage;
import com.dorvitra.android.view.swipe.SwipeStyler;
import com.dorvitra.android.widget.customgallery.PagerSliderLayout;
import com.dorvitra.android.widget.customgallery.TouchStateListener;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;

/**
 * Fields are package-private so the task and listener classes in this package can read and reset
 * them; after onDestroy the views and adapter are null, and the tasks check for that before
 * touching them.
 */
public final class HealthListFragment extends BaseNewsFragment implements OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, AsyncRequest {
	/**
	 * The top carousel view.
	 */
	PagerSliderLayout sliderLayout;

	/**
	 * The swipe container view.
	 */
	SwipeRefreshLayout refreshLayout;

	/**
	 * The News list view.
	 */
	SwipeListView listView;

	/**
	 * The News list adapter.
	 */
	HealthItemAdapter adapter;

	/**
	 * Current requested page index.
	 */
	int page = 1;

	/**
	 * True while a page request is pending.
	 */
	boolean loading = false;

	/**
	 * The channel item.
	 */
	private Channel channel;

	/**
	 * External slider listener.
	 */
	TouchStateListener sliderAdapter;

	/**
	 * Handles click events for the news item view.
	 *
	 * @param item the news item
	 */
	private synchronized void openHealthDetail(HealthItem item) {
		// The host must be an EightDegreeinfomationActivity or this cast throws; when
		// dismissLoadingPopup returns true the click is spent on that and no detail opens.
		EightDegreeinfomationActivity activity = (EightDegreeinfomationActivity) getActivity();
		if (activity == null || activity.dismissLoadingPopup()) return;
		// A null item, such as the header row or an untagged view, or a missing channel opens
		// nothing.
		if (item != null && channel != null) {
			Intent intent = new Intent(activity, HealthDetailActivity.class);
			intent.putExtra("contentType", channel.getName());
			intent.putExtra("healthitemid", item.getId());
			intent.putExtra("healthitemtitle", item.getTitle());
			IntentUtils.startPreviewActivity(activity, intent, 0);
		}
	}


	/**
	 * Load a page of News list.
	 *
	 * @param page one based
	 */
	final void loadPage(int page) {
		// Without a channel no request is sent and loading stays false.
		if (channel != null) {
			// Set before the request so refresh and load-more taps are ignored until
			// HealthResponseTask or HealthErrorTask clears it.
			loading = true;
			String contentType = channel.getName();
			int healthtabid = channel.getPosition();
			// Rows are fixed at 20, which HealthResponseTask relies on: with page 3 and 20 items
			// returned it counts (3 - 1) * 20 + 20 = 60 items seen and shows more only if the
			// total exceeds 60. The id is the channel's position, not its id.
			String url = String.format("http://www.tngou.net/api/%s/list?page=%d&rows=20&id=%d",contentType, page, healthtabid);
			NewsWebApi.requestHealthList(url, this, 0);
		}
	}

	@Override
	public final void RequestComplete(Object state, Object data) {
		// Only a NewsPage goes to the response task; null data, any other type, a destroyed
		// adapter or a missing handler all end in RequestError with code 0.
		if (adapter != null && data != null && handler != null && data instanceof NewsPage) {
			handler.post(new HealthResponseTask(this, data));
		} else RequestError(state, 0, null);
	}

	@Override
	public final void RequestError(Object state, int errorCode, String errorMessage) {
		hideProgressBar();
		if (listView != null) {
			// After onDestroy listView is null, so a late reply updates nothing.
			Utility.runInUIThread(new HealthErrorTask(this));
		}
	}

	/**
	 * Set the adapter instance in order to pause/resume slider to slide.
	 *
	 * @param sliderAdapter the slider adapter
	 */
	public final void setSliderAdapter(TouchStateListener sliderAdapter) {
		// Read when a page-1 reply is handled and passed to the slider, so it only applies if set
		// before that reply arrives.
		this.sliderAdapter = sliderAdapter;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressBar();
		Bundle bundle = getArguments();
		if (bundle != null && bundle.containsKey("channelitem")) {
			channel = (Channel) bundle.get("channelitem");
		}
		refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_container);
		listView = (SwipeListView) findView(R.id.listview);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// Image loading pauses while the list scrolls or flings.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
		refreshLayout.setOnRefreshListener(this);
		SwipeStyler.setRefreshColors(refreshLayout);
		SwipeStyler.applyListStyle(listView, getActivity());
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.newhead_item, null);
		listView.addHeaderView(headerView);
		sliderLayout = (PagerSliderLayout) headerView.findViewById(R.id.slider);
		adapter = new HealthItemAdapter();
		if (emptyView != null) {
			View refresh = emptyView.findViewById(R.id.refresh);
			refresh.setOnClickListener(new HealthRefreshClickListener(this));
		}
		// The list shows this wrapper, but the response task fills the inner adapter directly.
		AnimationAdapter animationAdapter = new SwingInAnimationAdapter(adapter);
		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnLoadMoreListener(new HealthLoadMoreClickListener(this));
		// Load the list from the first page.
		page = 1;
		if (sliderLayout != null) {
			sliderLayout.release();
		}
		loadPage(page);
	}

	@Override
	public final void onClick(View view) {
		if (view != null) {
			// The view's tag is cast to HealthItem; a null tag opens nothing.
			openHealthDetail((HealthItem) view.getTag());
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.basenews_fragment, container, false);
	}

	@Override
	public final void onDestroy() {
		// Nulling the adapter and views makes late callbacks and tasks skip their UI work, since
		// they check these fields for null.
		if (adapter != null) {
			adapter.clearItems();
			adapter = null;
		}
		sliderAdapter = null;
		channel = null;
		sliderLayout = null;
		refreshLayout = null;
		listView = null;
		super.onDestroy();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openHealthDetail((HealthItem) parent.getItemAtPosition(position));
	}

	@Override
	public final void onPause() {
		if (sliderLayout != null) {
			sliderLayout.stopAutoScroll();
		}
		super.onPause();
	}

	@Override
	public final void onRefresh() {
		// A pull while a request is pending is ignored.
		if (!loading) {
			setEmptyViewVisible(false);
			if (listView != null) {
				listView.resetFooter();
			}
			if (handler != null) {
				// The reload runs 1500 ms later; HealthDelayedRefreshTask checks loading and
				// listView again because a load may have started or the view gone in between.
				handler.postDelayed(new HealthDelayedRefreshTask(this), 1500);
			}
		}
	}

	@Override
	public final void onResume() {
		if (sliderLayout != null) {
			sliderLayout.startAutoScroll();
		}
		super.onResume();
	}
}
