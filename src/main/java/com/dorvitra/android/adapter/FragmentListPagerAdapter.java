/*
 * Pages through a list of news fragments with FragmentStatePagerAdapter, keeping its own list and
 * the fragment manager. setFragments replaces the list and addFragments appends to it. Both notify
 * the pager, and because getItemPosition returns POSITION_NONE, the pager rebuilds every page on
 * each notify. clearFragments and releaseFragments remove each fragment from the manager with one
 * commit per fragment, then empty the list. releaseFragments also drops the manager and the list,
 * after which getCount reports 0.
 */
package com.dorvitra.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.dorvitra.android.fragment.BaseNewsFragment;

import java.util.ArrayList;

public final class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<BaseNewsFragment> fragments;
	private FragmentManager fragmentManager;

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<BaseNewsFragment>();
		fragmentManager = fm;
	}

	public final void setFragments(ArrayList<BaseNewsFragment> list) {
		fragments.clear();
		// list must be non-null; an empty list leaves the adapter empty.
		if (list.size() > 0) {
			fragments.addAll(list);
		}
		notifyDataSetChanged();
	}

	public final void addFragments(ArrayList<BaseNewsFragment> list) {
		if (list.size() > 0) {
			fragments.addAll(list);
		}
		notifyDataSetChanged();
	}

	public final void clearFragments() {

		// Does nothing when there are no fragments or no manager.
		if (fragments != null && fragments.size() != 0 && fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (BaseNewsFragment f : fragments) {

				if (f != null) {

					try {
						
						// Each removal gets its own commit and then a fresh transaction, because a
						// committed transaction cannot be committed again. A failure for one
						// fragment is swallowed so the rest are still removed.
						ft.remove(f);
						ft.commit();
						ft = fragmentManager.beginTransaction();
					} catch (Exception ex) {

					}

				}

			}
			try {
				// Commits the last transaction and runs pending transactions now, so the removals
				// have happened before the list is cleared.
				ft.commit();
				fragmentManager.executePendingTransactions();
			} catch (Throwable tr) {

			}

			fragments.clear();
		}

	}

	public final void releaseFragments() {

		// Does nothing when there are no fragments or no manager.
		if (fragments != null && fragments.size() != 0 && fragmentManager != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (BaseNewsFragment f : fragments) {

				if (f != null) {

					try {
						
						// One commit per removal, as in clearFragments, with failures swallowed
						// per fragment.
						ft.remove(f);
						ft.commit();
						ft = fragmentManager.beginTransaction();
					} catch (Exception ex) {

					}

				}

			}
			try {
				ft.commit();
				fragmentManager.executePendingTransactions();
			} catch (Throwable tr) {

			}

			// After this, getCount returns 0 because the list is null.
			fragmentManager = null;
			fragments.clear();
			fragments = null;
		}

	}

	@Override
	public final Fragment getItem(int position) {
		return fragments.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object
	 * )
	 */
	@Override
	public final int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager recreate its pages after
		// notifyDataSetChanged, so replaced fragments appear.
		return POSITION_NONE;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentStatePagerAdapter#instantiateItem(android
	 * .view.ViewGroup, int)
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Wraps positions at or past the end; for example, position 5 with 3 fragments loads index
		// 2.
		if(fragments.size() <= position)
			position = position % fragments.size();
		return super.instantiateItem(container, position);
	}

}
