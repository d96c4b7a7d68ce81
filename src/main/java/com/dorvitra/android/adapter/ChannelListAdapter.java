/*
 * Shows a list of channels as single text cells and reuses inflated rows through a view holder
 * kept in each row's tag. Callers fill the public channels list and may set pressedPosition, and
 * getView reads both on every bind, so changes appear when the list next redraws. Each cell shows
 * the channel id. It is selected and enabled together when the channel is enabled. Its text is
 * blanked when it is the pressed position, or when it is the last row and hideLast is off.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.widget.MRTextView;

import java.util.List;

/**
 * 定制Adapter
 * 
 */
public final class ChannelListAdapter extends AbstractDataAdapter {

	/**
	 * When false, getView blanks the last cell's text; the default true lets every title show.
	 */
	boolean hideLast = true;
	/**
	 * Position whose text getView blanks; -1 matches no row.
	 */
	public int pressedPosition = -1;
	public List<Channel> channels;

	/**
	 * 根据position返回Item
	 * 
	 * @param position
	 * @return
	 */
	private Channel getChannel(int position) {

		// A null or empty list gives null instead of an index error; a nonempty list still needs
		// position in range.
		if (channels == null || channels.size() == 0) {
			return null;
		}

		return channels.get(position);
	}

	@Override
	public final int getCount() {
		return channels == null ? 0 : channels.size();
	}

	@Override
	public final Object getItem(int position) {
		return getChannel(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder = null;
		// Inflate a row and find its title view only once; recycled rows take the holder back from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.channel_item, null);

			holder = new ChannelViewHolder(this);
			holder.titleView = (MRTextView) convertView
					.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ChannelViewHolder) convertView.getTag();
		}

		Channel item = getChannel(position);

		if (item != null) {
			holder.titleView.setText(item.getId());
		}

		// Runs after the id is set so the blank wins; channels is nonempty here, since getView is
		// only asked for positions below getCount.
		if (!hideLast && position == channels.size() - 1) {
			holder.titleView.setText("");
		}

		// Selected and enabled follow the channel flag together, so a disabled channel draws
		// unselected and disabled.
		if (item != null) {
			if (item.isEnabled()) {
				holder.titleView.setSelected(true);
				holder.titleView.setEnabled(true);
			} else {
				holder.titleView.setSelected(false);
				holder.titleView.setEnabled(false);
			}
		}

		// Checked last, so a pressed cell stays blank whatever title was set above.
		if (pressedPosition == position) {
			holder.titleView.setText("");
		}

		return convertView;
	}

}
