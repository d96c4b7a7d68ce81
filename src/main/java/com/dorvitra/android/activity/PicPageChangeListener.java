/*
 * Keeps the picture viewer's top subtitle in step with the pager, showing the 1-based page number
 * over the count fixed at construction.
 */
package com.dorvitra.android.activity;

import android.support.v4.view.ViewPager;

final class PicPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final NewPicDetailInitRunnable parent;
	final int pageCount;

	PicPageChangeListener(
			final NewPicDetailInitRunnable parent,
			final int pageCount) {
		this.parent = parent;
		this.pageCount = pageCount;
	}

	/**
	 * Scroll state and scroll offsets are not used.
	 */
	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset,
			final int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(final int position) {
		if (this.parent.activity.topView != null) {
			// position is 0-based, so index 0 of 4 reads 1/4 and index 3 reads 4/4.
			String subTitle = position + 1 + "/" + this.pageCount;
			this.parent.activity.topView.setSubTitle(subTitle);
		}
	}
}
