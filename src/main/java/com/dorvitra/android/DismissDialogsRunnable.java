/*
 * Closes and clears the shared download dialog and the cancel-confirmation dialog on the UI
 * thread. DownloadProgressListener.onCompleted posts it first, whether or not the file is later
 * accepted. Nulling each field keeps later checks, such as the one in ProgressUpdateRunnable, from
 * touching a closed dialog.
 */
package com.dorvitra.android;

final class DismissDialogsRunnable implements Runnable {
    final DownloadProgressListener owner;

    DismissDialogsRunnable(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
        if (UpgradeManager.cancelDialog != null) {
            UpgradeManager.cancelDialog.dismiss();
            UpgradeManager.cancelDialog = null;
        }
    }
}
