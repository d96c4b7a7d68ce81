/*
 * On a tap, sets the activity's playIntervalIndex to the value fixed at construction; no save
 * happens in this listener.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class PreferenceOptionListener implements View.OnClickListener {
	final SettingClickListener owner;
	final int value;

	PreferenceOptionListener(SettingClickListener owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.playIntervalIndex = value;
	}
}
