/*
 * Handles the OK button of the cancel confirmation: it closes and clears the shared download
 * dialog, then interrupts the download thread held by the owning CancelDownloadListener.
 */
package com.dorvitra.android;

import android.view.View;

final class ConfirmCancelListener implements View.OnClickListener {
    final CancelDownloadListener owner;

    ConfirmCancelListener(CancelDownloadListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(View view) {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
        this.owner.downloadThread.interrupt();
    }
}
