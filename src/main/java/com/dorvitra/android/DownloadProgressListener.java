/*
 * Receives HttpRequest download callbacks for an upgrade APK and turns them into UI work. Progress
 * goes to the round progress bar and errors go to a failure dialog. Completion leads to a size
 * check, a rename and an install. Every UI change is posted through Utility.runInUIThread instead
 * of touching views directly.
 */
package com.dorvitra.android;

import android.content.Context;

import com.android.libs.net.HttpRequest;
import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.Utility;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.RoundProgressBar;

import java.io.File;

final class DownloadProgressListener extends HttpRequest.OnDownloadProgress {
    final RoundProgressBar progressBar;
    /**
     * Full path of the .apk.tmp file. It is always the combined directory and file name, even when
     * the download was started with a bare file name.
     */
    final String savePath;
    /**
     * Wall-clock start time in milliseconds; it is used only to report the download duration.
     */
    final long startTime;

    DownloadProgressListener(RoundProgressBar progressBar, String savePath, long startTime) {
        this.progressBar = progressBar;
        this.savePath = savePath;
        this.startTime = startTime;
    }

    @Override
    public void onCompleted(long totalBytes) {
        // Dialogs are closed before the file is checked, so both the success path and the
        // rejection path start with no download or cancel dialog open.
        Utility.runInUIThread(new DismissDialogsRunnable(this));
        File file = new File(this.savePath);
        // A download smaller than 1 MB is treated as failed.
        if (!file.exists() || file.length() < 1048576) {
            Utility.runInUIThread(new DownloadErrorDialogRunnable(this));
            return;
        }
        Context context = ContextHelper.getContext();
        if (context != null) {
            AnalyticsHelper.onEventDuration(context, "event_upgrade_download_duration", System.currentTimeMillis() - this.startTime);
            // Strip the ".tmp" suffix.
            File to = new File(this.savePath.substring(0, this.savePath.length() - 4));
            File file2 = file;
            file2.renameTo(to);
            // Recording the path lets a later install click reuse this file without downloading it
            // again, and keeps the file out of stale-file cleanup.
            UpgradeSettings.setConfig("config_upgrade_apkpath", to.getAbsolutePath());
            AnalyticsHelper.onEvent(context, "event_upgrade_install", String.valueOf(Utility.getVersionCode()));
            Utility.installApk(to, context);
        }
    }

    @Override
    public void onError(Exception exception) {
        Utility.runInUIThread(new DownloadFailedRunnable(this));
    }

    @Override
    public void onProgressChanged(int progress, float downloaded) {
        // Skips posting when no download dialog is open, for example after the user has confirmed
        // a cancel.
        if (UpgradeManager.downloadDialog != null) {
            Utility.runInUIThread(new ProgressUpdateRunnable(this, progress));
        }
    }
}
