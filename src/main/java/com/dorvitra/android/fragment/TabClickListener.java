package com.dorvitra.android.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.view.ChannelTabItemView;

/**
 * Click handler for the channel tab strip. It looks for the clicked view among the first
 * numOfViews children of tabView, logs an analytics event with that tab's title and moves the
 * pager to that index with animation.
 */
final class TabClickListener implements View.OnClickListener {
	final ChannelPagerFragment fragment;
	final int numOfViews;
	final LinearLayout tabView;

	TabClickListener(final ChannelPagerFragment fragment, final int numOfViews, final LinearLayout tabView) {
		super();
		this.fragment = fragment;
		this.numOfViews = numOfViews;
		this.tabView = tabView;
	}

	@Override
	public final void onClick(final View v) {
		for (int i = 0; i < numOfViews; i++) {
			final ChannelTabItemView tab = (ChannelTabItemView) tabView.getChildAt(i);
			// Matching is by reference, so clicking the third child selects page 2. A view that is
			// not among the children does nothing.
			if (tab == v) {
				AnalyticsHelper.onEvent(v.getContext(), "event_newchannel_clicked", tab.getTitle());
				fragment.pager.setCurrentItem(i, true);
				break;
			}
		}
	}
}
