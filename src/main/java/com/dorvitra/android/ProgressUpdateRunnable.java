/*
 * Applies one progress value to the download dialog's progress bar on the UI thread. The second
 * null check covers the case where the dialog was closed after this runnable was posted.
 */
package com.dorvitra.android;

final class ProgressUpdateRunnable implements Runnable {
    final DownloadProgressListener owner;
    final int progress;

    ProgressUpdateRunnable(DownloadProgressListener owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (UpgradeManager.downloadDialog != null) {
            this.owner.progressBar.setProgress(this.progress);
        }
    }
}
