package com.dorvitra.android.fragment;

import android.support.v4.view.ViewPager;

/**
 * Sends each selected page, whether from a swipe or from TabClickListener's setCurrentItem, to the
 * fragment's selectPosition with true. Scroll callbacks are ignored.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChannelPagerFragment fragment;

	TabPageChangeListener(final ChannelPagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
		// nothing
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		// nothing
	}

	@Override
	public final void onPageSelected(final int position) {
		this.fragment.selectPosition(position, true);
	}

}
