/*
 * Backs a channel editing screen. It moves, adds and removes channels in the public channels list
 * and redraws after each change. Unlike the read-only channel adapter, it inflates a fresh row on
 * every getView call and keeps the last bound title view in a field. moveChannel records the
 * target position and sets changed, so the next bind of that row outside editing mode blanks its
 * title once and clears the flag. release drops the list and title view references.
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
 * 分类管理Adapter
 * 
 */
public final class EditableChannelAdapter extends AbstractDataAdapter {

	/**
	 * Set through setEditing; while true, getView skips the one-time blanking of a moved row.
	 */
	private boolean editing = false;
	/**
	 * Set by moveChannel and cleared by getView after it blanks the moved row once.
	 */
	private boolean changed = false;
	/**
	 * Set by moveChannel and addChannel.
	 */
	private boolean listChanged = false;

	boolean hideLast = true;
	public int pressedPosition = -1;
	/**
	 * Target index of the last move, read together with changed in getView.
	 */
	private int selectedPosition;
	private MRTextView titleView;
	public List<Channel> channels;

	@Override
	public final int getCount() {

		return channels == null ? 0 : channels.size();
	}

	private Channel getChannel(int position) {

		if (channels == null || channels.size() == 0) {
			return null;
		}

		return channels.get(position);
	}

	@Override
	public final Object getItem(int position) {
		return getChannel(position);
	}

	public final void release() {
		channels = null;
		titleView = null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 移动栏目
	 * 
	 * @param from
	 * @param to
	 */
	public final void moveChannel(int from, int to) {
		// Inserts before removing, so the removal index accounts for the shift. Moving 1 to 3 in
		// [a,b,c,d] adds b at 4 to give [a,b,c,d,b], then removes index 1 to give [a,c,d,b].
		// Moving 3 to 1 adds d at 1 to give [a,d,b,c,d], then removes index 4. Equal from and to
		// leaves the list unchanged.
		selectedPosition = to;
		Channel channel = getChannel(from);
		if (from < to) {
			channels.add(to + 1, channel);
			channels.remove(from);
		} else {
			channels.add(to, channel);
			channels.remove(from + 1);
		}
		this.changed = true;
		this.listChanged = true;
		notifyDataSetChanged();
	}

	public final void addChannel(final Channel channel) {
		// Appends at the end; channels must already be non-null.
		channels.add(channel);
		this.listChanged = true;
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.channel_item, null);

		titleView = (MRTextView) view.findViewById(R.id.title);
		Channel channel = getChannel(position);
		if (channel != null) {
			titleView.setText(channel.getId());
		}

		// The state is inverted here: an enabled channel draws disabled and unselected, and a
		// disabled or missing one draws enabled and selected.
		if (channel != null && channel.isEnabled()) {
			titleView.setEnabled(false);
			titleView.setSelected(false);
		} else {
			titleView.setEnabled(true);
			titleView.setSelected(true);
		}

		// The first four positions always end up enabled and unselected, overriding the channel
		// state.
		if ((position == 0) || (position == 1) || (position == 2) || (position == 3)) {
			titleView.setEnabled(true);
			titleView.setSelected(false);
		}

		// Blanks the moved row once after a move, but only outside editing mode.
		if (changed && position == selectedPosition && !editing) {
			titleView.setText("");
			changed = false;
		}

		// channels is nonempty here, since getView is only asked for positions below getCount.
		if (!hideLast && position == channels.size() - 1) {
			titleView.setText("");
		}

		// Checked last, so the pressed cell stays blank over any title set above.
		if (pressedPosition == position) {
			titleView.setText("");
		}

		return view;
	}

	public final void setEditing(boolean editing) {
		this.editing = editing;
	}
	
	public final void removeChannel(final Channel item) {
		// Ignored for a null item or an empty list; removal matches by equals and leaves the
		// changed flags alone.
		if (channels != null && channels.size() != 0 && item != null) {
			channels.remove(item);
			notifyDataSetChanged();
		}
	}

}
