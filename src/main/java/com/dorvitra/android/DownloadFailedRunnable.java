/*
 * Posted by DownloadProgressListener.onError. On the UI thread it closes and clears the shared
 * download and cancel dialogs, then shows the same error dialog that DownloadErrorDialogRunnable
 * uses, so one runnable covers both steps.
 */
package com.dorvitra.android;

import android.content.Context;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.Utility;
import com.dorvitra.android.widget.DialogBuilder;

final class DownloadFailedRunnable implements Runnable {
    final DownloadProgressListener owner;

    DownloadFailedRunnable(DownloadProgressListener owner) {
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
        // Looks up the current context first, then ContextHelper.getContext(). If both are null,
        // the dialogs are still closed but no error is shown.
        Context context = ContextHelper.getCurrentContext();
        if (context == null) {
            context = ContextHelper.getContext();
        }
        if (context != null) {
            DialogBuilder error = new DialogBuilder(context, R.layout.dialog_simple_layout).setTitle(R.string.dialog_downloaderror_title).setFirstButton(R.string.ok, null);
            Utility.showDialog(error.show(null));
        }
    }
}
