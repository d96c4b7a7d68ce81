/*
 * Binds health items from ListDataAdapter to rows with a thumbnail, title, time and keywords,
 * recycling rows through a HealthViewHolder kept in each row's tag. Images load through Universal
 * Image Loader with the shared default display options. When an item has no image URL, the row
 * shows a bundled drawable instead.
 */
package com.dorvitra.android.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.view.TimeTextView;

public final class HealthItemAdapter extends ListDataAdapter {
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HealthViewHolder holder = null;

		// Child views are looked up once per inflated row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.healthitemview_layout, null);
			holder = new HealthViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.thumbnail);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TimeTextView) convertView.findViewById(R.id.time);
			holder.keywordView = (TextView) convertView
					.findViewById(R.id.keyword);
			convertView.setTag(holder);
		} else {
			holder = (HealthViewHolder) convertView.getTag();
		}

		HealthItem item = (HealthItem) getItem(position);
		// A null item leaves the row as it was last bound.
		if (item != null) {
			// A null or empty URL sets the default drawable directly instead of starting a load.
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				ImageLoader.getInstance().displayImage(item.getImageUrl(),
						holder.imageView, DisplayOptions.defaults());
			} else {
				holder.imageView.setImageResource(R.drawable.img_news_default);
			}
			holder.titleView.setText(item.getTitle());
			// Without a time, the time slot shows the food text in place of a relative time.
			if (item.getTime() != null) {
				holder.timeView.setRelativeTime(item.getTime());
			} else {
				holder.timeView.setText(item.getFood());
			}
			holder.keywordView.setText(item.getKeywords());
		}

		return convertView;
	}
}
