/*
 * Binds video items to video rows. It inflates the row layout only for new rows and reuses
 * recycled rows directly, since the row view binds itself.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.model.VideoItem;
import com.dorvitra.android.view.VideoItemView;

public final class VideoItemAdapter extends ListDataAdapter {
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VideoItemView view = null;
		if (convertView == null) {
			view = (VideoItemView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.videoitemview_layout, null);
		} else {
			view = (VideoItemView) convertView;
		}

		VideoItem item = (VideoItem) getItem(position);
		// A null item leaves the row as it was last bound.
		if (item != null) {
			view.bindVideo(item);
		}
		return view;
	}
}
