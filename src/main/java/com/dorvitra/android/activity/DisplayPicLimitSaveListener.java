/*
 * Click handler that saves the activity's current picture-display index as the config value
 * "config_displaypic_limit", then refreshes that setting's row on the owning activity's screen.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.config.UpgradeSettings;

final class DisplayPicLimitSaveListener implements View.OnClickListener {
	final SettingClickListener owner;

	DisplayPicLimitSaveListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UpgradeSettings.setConfig("config_displaypic_limit", "" + owner.activity.picDisplayIndex);

		SettingActivity.refreshPicDisplayRow(owner.activity);
	}
}
