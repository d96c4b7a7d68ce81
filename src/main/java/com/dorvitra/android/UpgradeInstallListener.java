/*
 * Handles the install button of the upgrade dialog. If the recorded APK path exists and is named
 * for the offered version, it installs that file immediately. Otherwise it starts a download into
 * a timestamped .apk.tmp file, opens a progress dialog and wires cancellation to the download
 * thread. DownloadProgressListener then takes over and renames and installs the file when the
 * download completes.
 */
package com.dorvitra.android;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.libs.net.HttpRequest;
import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;
import com.dorvitra.android.widget.RoundProgressBar;

import java.io.File;

final class UpgradeInstallListener implements View.OnClickListener {
    final String url;
    final int version;

    UpgradeInstallListener(String url, int version) {
        this.url = url;
        this.version = version;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        String filepath = UpgradeSettings.getConfig("config_upgrade_apkpath");
        if (!StringUtil.stringIsEmpty(filepath)) {
            File file = new File(filepath);
            // Version 42 requires a name ending in .42.apk, so a stored APK from an older offer is
            // not reused.
            if (file.exists() && file.getName().endsWith(new StringBuilder().append(".").append(String.valueOf(this.version)).append(".apk").toString())) {
                AnalyticsHelper.onEvent(context, "event_upgrade_install", String.valueOf(Utility.getVersionCode()));
                Utility.installApk(file, context);
                return;
            }
        }
        if (context != null) {
            AnalyticsHelper.onEvent(context, "event_upgrade_download", String.valueOf(Utility.getVersionCode()));
            // An empty download directory means the app's internal files directory is used
            // instead.
            String sdpath = UiHelper.getDownloadDirectory();
            boolean isInternal = StringUtil.stringIsEmpty(sdpath);
            String parentDir = isInternal ? context.getFilesDir().getAbsolutePath() : sdpath;
            // Produces a unique name such as 123.42.apk.tmp. The timestamp avoids clashes, and the
            // version lets the renamed file be matched on the next click.
            String filename = new StringBuilder().append(String.valueOf(System.currentTimeMillis())).append(".").append(String.valueOf(this.version)).append(".apk.tmp").toString();
            String filepath2 = StringUtil.combinePath(parentDir, filename);
            // The dialog is stored before the download starts because onProgressChanged ignores
            // progress while UpgradeManager.downloadDialog is null.
            UpgradeManager.downloadDialog = new DialogBuilder(context, R.layout.dialog_download_layout);
            RoundProgressBar bar = (RoundProgressBar) UpgradeManager.downloadDialog.findView(R.id.progress);
            TextView cancel = (TextView) UpgradeManager.downloadDialog.findView(R.id.cancel);
            // For internal storage, downloadFile gets only the file name plus the internal flag;
            // otherwise it gets the full path. The progress listener always gets the full path.
            // The returned thread is the one that cancel interrupts.
            CancelDownloadListener cancelDownloadListener = new CancelDownloadListener(HttpRequest.downloadFile(this.url, isInternal ? filename : filepath2, isInternal, new DownloadProgressListener(bar, filepath2, System.currentTimeMillis())));
            cancel.setOnClickListener(cancelDownloadListener);
            // The same cancel listener is passed to createDialog as well as set on the cancel
            // text.
            Utility.showDialog(UpgradeManager.downloadDialog.createDialog(cancelDownloadListener, R.style.MyDialog, false));
        }
    }
}
