/*
 * Back-button handler for the settings screen that finishes the SettingActivity it was created
 * with.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
