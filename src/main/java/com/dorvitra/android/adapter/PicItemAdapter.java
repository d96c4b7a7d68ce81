/*
 * Binds feed items to picture rows. It inflates the row layout only for new rows and reuses
 * recycled rows directly, since the row view binds itself.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.view.PicItemView;

public final class PicItemAdapter extends ListDataAdapter {
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PicItemView view = null;
		if (convertView == null) {
			view = (PicItemView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.picitemview_layout, null);
		} else {
			view = (PicItemView) convertView;
		}

		FeedItem item = (FeedItem) getItem(position);
		// A null item leaves the row as it was last bound.
		if (item != null) {
			view.bindPic(item);
		}
		return view;
	}
}
