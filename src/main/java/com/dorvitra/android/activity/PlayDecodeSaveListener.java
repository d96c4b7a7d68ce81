/*
 * Saves decodeIndex unchanged as a string under config_play_decode, so index 1 is stored as "1",
 * then refreshes the decode row.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.config.UpgradeSettings;

final class PlayDecodeSaveListener implements View.OnClickListener {
	final SettingClickListener owner;

	PlayDecodeSaveListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UpgradeSettings.setConfig("config_play_decode", "" + owner.activity.decodeIndex);
		SettingActivity.refreshDecodeRow(owner.activity);
	}
}
