/*
 * Runnable wrapper around SettingActivity.bindAllRows for the held activity, so rebinding the
 * settings rows can be posted.
 */
package com.dorvitra.android.activity;

final class SettingRefreshRunnable implements Runnable {
    final SettingActivity activity;

    SettingRefreshRunnable(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        SettingActivity.bindAllRows(activity);
    }
}
