/*
 * Pages through a fixed list of ready-made views given to the constructor. A view is added to the
 * pager when its page is created and removed when the page is destroyed. Each view serves as its
 * own page key, which isViewFromObject checks by identity.
 */
package com.dorvitra.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class ViewListPagerAdapter extends PagerAdapter {

	/**
	 * The constructor replaces this initial empty list; a null argument gives a count of 0.
	 */
	ArrayList<View> views = new ArrayList<View>();

	public ViewListPagerAdapter(ArrayList<View> list) {
		// The list is held as passed in, so the caller's later changes affect the pages.
		views = list;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup
	 * , int, java.lang.Object)
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return views == null ? 0 : views.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup
	 * , int)
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position));
		// Returns the view itself as the page key, matching the identity check in
		// isViewFromObject.
		return views.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 * java.lang.Object)
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
