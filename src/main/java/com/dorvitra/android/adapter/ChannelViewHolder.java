/*
 * Holds a channel row's title view and the adapter that created it, stored in the row's tag by the
 * channel list adapter.
 */
package com.dorvitra.android.adapter;

import com.dorvitra.android.widget.MRTextView;

/**
 * 
 * 定制页面ViewHolder
 * 
 */
final class ChannelViewHolder {
	public MRTextView titleView;
	final ChannelListAdapter owner;

	ChannelViewHolder(ChannelListAdapter adapter) {
		owner = adapter;
	}
}
