/*
 * Handles the postpone option of the upgrade dialog. It closes and clears the shared upgrade
 * dialog and stores config_upgrade_next as the string "true".
 */
package com.dorvitra.android;

import android.view.View;

import com.dorvitra.android.config.UpgradeSettings;

final class UpgradeLaterListener implements View.OnClickListener {
    UpgradeLaterListener() {
    }

    @Override
    public void onClick(View view) {
        if (UpgradeManager.upgradeDialog != null) {
            UpgradeManager.upgradeDialog.dismiss();
            UpgradeManager.upgradeDialog = null;
        }
        UpgradeSettings.setConfig("config_upgrade_next", String.valueOf(true));
    }
}
