/*
 * Saves fontSizeIndex under config_font_size as a "%d" string, so index 1 becomes "1", then
 * refreshes the font-size row.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.config.UpgradeSettings;

final class FontSizeSaveListener implements View.OnClickListener {
	final SettingClickListener owner;

	FontSizeSaveListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		UpgradeSettings.setConfig("config_font_size", String.format("%d", owner.activity.fontSizeIndex));

		SettingActivity.refreshFontSizeRow(owner.activity);
	}
}
