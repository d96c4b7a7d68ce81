/*
 * Click listener shared by the five category tabs; it reaches the activity through the init task
 * that created it.
 */
package com.dorvitra.android.activity;

import android.view.View;

/**
 * Passes the clicked tab view unchanged to selectCategory.
 */
final class ChannelManagerTabClickListener implements View.OnClickListener {
	final ChannelManagerInitTask parent;
	
	ChannelManagerTabClickListener(final ChannelManagerInitTask parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(View v) {
		ChannelManagerActivity.selectCategory(parent.activity, v);
	}
}
