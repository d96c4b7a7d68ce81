/*
 * Runs the post-upgrade cleanup in a fixed order: sets config_upgrade_next to "false", calls
 * UpgradeManager.cleanOldApkFiles, clears temp files, then starts cache cleaning.
 */
package com.dorvitra.android;

import com.android.libs.CacheManager;
import com.dorvitra.android.config.UpgradeSettings;

final class UpgradeCleanupTask implements Runnable {
    final AppInitTask outer;

    UpgradeCleanupTask(AppInitTask app) {
        outer = app;
    }

    @Override
    public final void run() {
        UpgradeSettings.setConfig("config_upgrade_next", "false");
        UpgradeManager.cleanOldApkFiles();
        UiHelper.clearTempFiles();
        CacheManager.startCleanCache();
    }
}
