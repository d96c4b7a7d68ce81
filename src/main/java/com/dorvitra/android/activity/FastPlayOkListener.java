/*
 * OK handler for the play-interval dialog: saves the chosen value, then redraws its settings row.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;

final class FastPlayOkListener implements View.OnClickListener {
    private final SettingClickListener owner;

    FastPlayOkListener(SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // Saves the string at playIntervalIndex in setting_plyerinterval, though the index was
        // picked from setting_plyerintervaldes, so the two arrays must align entry for entry.
        UpgradeSettings.setConfig(
                "config_player_interval", owner.activity.getResources().getStringArray(R.array.setting_plyerinterval)[owner
                        .activity.playIntervalIndex]);
        SettingActivity.refreshPlayIntervalRow(owner.activity);
    }
}
