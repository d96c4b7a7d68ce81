/*
 * News list adapter with two row layouts. Items carrying extra images use the multi-image layout,
 * and all other items use the plain one. The type from getItemViewType chooses both the layout to
 * inflate and the bind call. Items found in RecordCache are drawn disabled.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.RecordCache;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.view.NewItemView;

/**
 * 新闻列表适配器
 */
public final class NewItemAdapter extends ListDataAdapter {
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	@Override
	public final int getItemViewType(int position) {
		NewsItem newItem = (NewsItem) getItem(position);
		if (newItem != null) {
			// Type 0 is for items with extra images and for missing items, type 1 for the rest;
			// getViewTypeCount must stay 2 to match.
			if (newItem.getImgExtra() != null) {
				return 0;
			} else {
				return 1;
			}
		} else {
			return 0;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isEmptyShown()) {
			return getEmptyView();
		}
		NewItemView view = null;
		int type = getItemViewType(position);

		// The empty view is never cast or reused as a news row. The list recycles rows by view
		// type, so a reused row already has the layout this type needs.
		if (convertView == null || convertView == getEmptyView()) {

			if (type == 0) {
				view = (NewItemView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.newitem_mutable_layout, null);
			} else if (type == 1) {
				view = (NewItemView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.newitem_layout, null);
			}
		} else {
			view = (NewItemView) convertView;
		}

		NewsItem item = (NewsItem) getItem(position);
		if (item != null) {
			if (type == 0) {
				view.bindImages(item);
			} else if (type == 1) {
				view.bindNews(item);
			}

			// An item present in the record cache makes the row draw disabled.
			boolean pressed = RecordCache.INSTANCE.contains(item);
			view.setEnabled(!pressed); 

		}

		return view;
	}
}
