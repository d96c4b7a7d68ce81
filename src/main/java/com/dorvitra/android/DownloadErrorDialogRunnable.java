/*
 * Shows a download-error dialog with a single OK button on the UI thread when onCompleted rejects
 * the downloaded file. It leaves the shared dialog fields alone because onCompleted has already
 * posted DismissDialogsRunnable.
 */
package com.dorvitra.android;

import android.content.Context;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.Utility;
import com.dorvitra.android.widget.DialogBuilder;

final class DownloadErrorDialogRunnable implements Runnable {
    final DownloadProgressListener owner;

    DownloadErrorDialogRunnable(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Prefers the current context and falls back to ContextHelper.getContext(); if both are
        // null, no dialog is shown.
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
