/*
 * Base list adapter over a List of objects, with an optional empty view that stands in for the
 * whole list. setItems and appendItems decide whether the empty view is shown. While it is,
 * getCount is 1 and getView returns the empty view, so subclasses check isEmptyShown before
 * binding. Empty mode can only turn on if setEmptyView was called before the items arrive.
 */
package com.dorvitra.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.widget.MREmptyView;

import java.util.List;

/**
 * 普通的List数据Adapter
 * 
 * 
 */
public class ListDataAdapter extends AbstractDataAdapter {

	/**
	 * Held as given to setItems, so appendItems adds into the caller's own list.
	 */
	protected List<Object> items = null;
	private MREmptyView emptyView;

	private boolean emptyShown = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// Empty mode reports one row for the empty view, while getItem(0) still returns null
		// because the items are null or empty.
		return (emptyShown ? 1 : (items == null ? 0 : items.size()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Negative or out-of-range positions give null rather than throwing.
		if (items != null && position >= 0 && position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (emptyShown) {
			return emptyView;
		}
		// Subclasses override this to build rows; outside empty mode the base returns null.
		return null;
	}

	public void clearItems() {
		// Empties the list in place, which also empties any list the caller passed to setItems.
		if (items != null) {
			items.clear();
		}
	}

	public final void setEmptyView(MREmptyView view) {
		emptyView = view;
	}

	public final boolean isEmptyShown() {
		return emptyShown;
	}

	public final void setItems(List<Object> items) {

		// Empty mode needs an empty view; with none set, an empty list simply shows zero rows.
		if ((items == null || items.size() == 0) && this.emptyView != null) {
			emptyShown = true;
		} else {
			emptyShown = false;
		}

		this.items = items;
		notifyDataSetChanged();
	}

	public final MREmptyView getEmptyView() {
		return emptyView;
	}

	public final void appendItems(List<Object> items) {
		// Empty mode turns on only for a first load that brings nothing while an empty view is
		// set. Appending [] to a fresh adapter shows the empty view, and appending [a] afterwards
		// switches back. Appending [] to a filled list changes nothing.
		if (!emptyShown && getCount() == 0 && (items == null || items.size() == 0) && emptyView != null) {
			emptyShown = true;
		} else if (items != null && items.size() > 0) {
			emptyShown = false;
		}
		if (items != null) {
			// A first append adopts the caller's list; later appends copy into it.
			if (this.items == null) {
				this.items = items;
			} else {
				this.items.addAll(items);
			}
		}
		notifyDataSetChanged();
	}

}
