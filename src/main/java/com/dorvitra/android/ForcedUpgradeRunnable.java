/*
 * Posted by checkUpgrade when the installed version code is below the reply's minVersion. When run
 * on the UI thread, it opens the upgrade dialog with the offered version and URL.
 */
package com.dorvitra.android;

final class ForcedUpgradeRunnable implements Runnable {
    final int version;
    final String message;
    final String url;

    ForcedUpgradeRunnable(int upgradeVersionCode, String upgradeMessage, String url) {
        this.version = upgradeVersionCode;
        this.message = upgradeMessage;
        this.url = url;
    }

    @Override
    public void run() {
        UpgradeManager.showUpgradeDialog(this.version, this.url);
    }
}
