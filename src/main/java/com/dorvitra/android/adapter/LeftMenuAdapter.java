/*
 * Shows side-menu rows with an icon and a bold title. Each row is built from an IntPair whose
 * first value is passed as the image resource and whose second value is passed to the title's
 * setText.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.IntPair;

public final class LeftMenuAdapter extends ListDataAdapter {
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LeftMenuViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.leftviewmeunitem_layout, null);
			holder = new LeftMenuViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			// Fake bold is set once when the row is inflated, so recycled rows keep it.
			holder.titleView.getPaint().setFakeBoldText(true);
			convertView.setTag(holder);
		} else {
			holder = (LeftMenuViewHolder) convertView.getTag();

		}

		IntPair item = (IntPair) getItem(position);
		// A null item leaves the row as it was last bound.
		if (item != null) {
			holder.iconView.setImageResource(item.getFirst());
			holder.titleView.setText(item.getSecond());
		}
		return convertView;
	}
}
