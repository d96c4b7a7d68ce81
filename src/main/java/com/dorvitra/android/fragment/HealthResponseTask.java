package com.dorvitra.android.fragment;

import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.model.NewsPage;

import java.util.ArrayList;

/**
 * Handles the response of the request in the UI thread.
 *
 */
final class HealthResponseTask implements Runnable {
	/**
	 * The outer class.
	 */
	final HealthListFragment fragment;

	/**
	 * The response page.
	 */
	final Object response;

	/**
	 * Constructor of the task.
	 *
	 * @param fragment the outer class
	 * @param response the response page
	 */
	HealthResponseTask(HealthListFragment fragment, Object response) {
		this.fragment = fragment;
		this.response = response;
	}

	@Override
	public final void run() {
// this means the response has been received.
		fragment.hideProgressBar();
		if (fragment.refreshLayout != null) {
			fragment.refreshLayout.setRefreshing(false);
		}
		ArrayList items = ((NewsPage) response).getItems();
		if (items == null) {
			items = new ArrayList();
		}
		// size counts the whole response before slide items are removed; the footer and page
		// checks below use it.
		int size = items.size();
		if (fragment.listView != null) {
			int count = fragment.adapter == null ? 0 : fragment.adapter.getCount();
			int total = ((NewsPage) response).getTotal();
			// Footer and has-more are set here and again after the adapter changes.
			fragment.listView.setFooterVisible(count > 0 || (size > 0 && total > 0));
			// More pages remain while total exceeds shown plus received items. For example, total
			// 50 with 20 shown and 20 received gives true.
			fragment.listView.setHasMore(((NewsPage) response).getTotal() > (count + size));
		}
		// page still holds the requested page here; it only advances further down.
		if (fragment.page == 1) {
			if (fragment.sliderLayout != null) {
				fragment.sliderLayout.release();
			}
			// Slide the first three items with an image.
			final ArrayList<HealthItem> slideItems = new ArrayList<HealthItem>();
			// Null items are skipped. Items without an image stay in the list, and the loop stops
			// at three slides.
			for (HealthItem item : (ArrayList<HealthItem>) items) {
				if (item != null) {
					String url = item.getImageUrl();
					if (!StringUtil.stringIsEmpty(url)) {
						slideItems.add(item);
					}

					if (slideItems.size() >= 3) break;
				}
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
		if (fragment.listView != null) {
			int count = fragment.adapter == null ? 0 : fragment.adapter.getCount();
			int total = ((NewsPage) response).getTotal();
			fragment.listView.setFooterVisible(count > 0 || (size > 0 && total > 0));
			fragment.listView.setHasMore(((NewsPage) response).getTotal() > (fragment.page - 1) * 20 + size);
		}
		// An empty page leaves page unchanged, so load more asks for the same page again.
		if (size > 0) {
			// Advance to the next page.
			fragment.page++;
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
