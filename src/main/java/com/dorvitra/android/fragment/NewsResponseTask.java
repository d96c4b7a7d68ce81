package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.model.NewsItem;

import java.util.ArrayList;

/**
 * Handles the response of the request in the UI thread.
 *
 */
final class NewsResponseTask implements Runnable {
	/**
	 * The outer class.
	 */
	final NewsListFragment2 fragment;

	/**
	 * The response from the 163 news web api.
	 */
	final Object response;

	/**
	 * Constructor of the task.
	 *
	 * @param fragment the outer class
	 * @param response the response from the 163 news web api
	 */
	NewsResponseTask(NewsListFragment2 fragment, Object response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public final void run() {
		fragment.hideProgressBar();
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
		}
		// The response is the ArrayList that RequestComplete checked.
		ArrayList items = (ArrayList) response;
		if (fragment.listView != null) {
			int count = fragment.adapter == null ? 0 : fragment.adapter.getCount();
			fragment.listView.setFooterVisible(count > 0 || items.size() > 0);
			// An empty response ends load more; any items keep it on.
			fragment.listView.setHasMore(items.size() > 0);
		}
		// Offset 0 marks the first request; page only advances further down.
		if (fragment.page == 0) {
			if (fragment.sliderLayout != null) {
				fragment.sliderLayout.release();
			}
			// Slide the first three items with an image.
			final ArrayList<NewsItem> slideItems = new ArrayList<NewsItem>();
			// Up to three items with an image go to the slider and are removed from the list, so
			// they are not shown twice.
			for (NewsItem item : (ArrayList<NewsItem>)items) {
				if (item == null) continue;
				String url = item.getImgSrc();
				if (!StringUtil.stringIsEmpty(url)) {
						slideItems.add(item);
				}
				if (slideItems.size() >= 3) break;
			}
			if (fragment.sliderLayout != null && slideItems.size() > 0) {
				fragment.sliderLayout.setData(fragment, fragment.sliderAdapter, new ArrayList<Object>(slideItems));
				fragment.sliderLayout.startAutoScroll();
				// Remove the slide items from the items.
				items.removeAll(slideItems);
			}
			if (fragment.adapter != null) {
				fragment.adapter.setItems(new ArrayList(items));
			}
		} else {
			if (fragment.adapter != null) {
				fragment.adapter.appendItems(new ArrayList(items));
			}
		}
		// The offset advances even when the response is empty. For example, after two regular
		// responses page is 40.
		if (fragment.adapter != null) {
			// Advance the offset by the page size.
			if (fragment.channel != null && fragment.channel.isMessage()) {
				fragment.page += 40;
			} else {
				fragment.page += 20;
			}
		}
		if (!NetworkUtil.checkRealNetwork()) {
			fragment.showNetworkError(true, 1);
		} else {
			fragment.showNetworkError(false, 0);
		}
		if (fragment.listView != null) {
			fragment.listView.onLoadComplete();
		}
		// Cleared last, so no new request starts before the list is updated.
		fragment.loading = false;
	}
}
