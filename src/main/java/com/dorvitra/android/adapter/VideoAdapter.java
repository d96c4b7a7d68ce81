package com.dorvitra.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.libs.share.weibo.model.WeiboVideo;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the videos linked in a weibo: thumbnail over title.
 */
public final class VideoAdapter extends ListDataAdapter {

	/**
	 * Null clears the grid.
	 */
	public final void setVideos(ArrayList<WeiboVideo> videos) {
		setItems(videos == null ? null : new ArrayList<Object>(videos));
	}

	public final void release() {
		setItems(null);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
			ImageView thumbnail = new ImageView(parent.getContext());
			thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(thumbnail, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * parent
							.getResources().getDisplayMetrics().density)));
			TextView title = new TextView(parent.getContext());
			title.setSingleLine(true);
			row.addView(title);
		}
		WeiboVideo video = (WeiboVideo) getItem(position);
		if (video != null) {
			ImageLoader.getInstance().displayImage(video.getPicUrl(),
					(ImageView) row.getChildAt(0), DisplayOptions.thumbnailOptions());
			((TextView) row.getChildAt(1)).setText(video.getRealTitle());
		}
		return row;
	}
}
