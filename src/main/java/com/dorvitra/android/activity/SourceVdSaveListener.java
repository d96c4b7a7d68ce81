/*
 * Saves videoSourceIndex plus one under config_source_vd, so the zero-based index 0 is stored as
 * "1", then refreshes the video-source row.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.config.UpgradeSettings;

final class SourceVdSaveListener implements View.OnClickListener {
	final SettingClickListener owner;

	SourceVdSaveListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UpgradeSettings.setConfig("config_source_vd", String.format("%d", owner.activity.videoSourceIndex + 1));
		SettingActivity.refreshVideoSourceRow(owner.activity);
	}
}
