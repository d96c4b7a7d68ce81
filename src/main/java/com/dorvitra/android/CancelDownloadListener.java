/*
 * Asks the user to confirm cancelling a running upgrade download. A click builds a confirmation
 * dialog, and its OK button hands this listener to ConfirmCancelListener, which interrupts the
 * stored thread.
 */
package com.dorvitra.android;

import android.content.Context;
import android.view.View;

import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.Utility;
import com.dorvitra.android.widget.DialogBuilder;

final class CancelDownloadListener implements View.OnClickListener {
    /**
     * The thread returned by HttpRequest.downloadFile for this download; ConfirmCancelListener
     * reads it in order to interrupt it.
     */
    final Thread downloadThread;

    CancelDownloadListener(Thread thread) {
        this.downloadThread = thread;
    }

    @Override
    public void onClick(View view) {
        Context context = ContextHelper.getCurrentContext();
        if (context == null) {
            context = ContextHelper.getContext();
        }
        if (context != null) {
            // The dialog is kept in UpgradeManager.cancelDialog so that DismissDialogsRunnable and
            // DownloadFailedRunnable can close it when the download ends. The Cancel button gets
            // no listener.
            UpgradeManager.cancelDialog = new DialogBuilder(context, R.layout.dialog_simple_layout).setTitle(R.string.dialog_canceldownload_title).setButton(R.id.DialogButton1, R.string.ok, new ConfirmCancelListener(this)).setButton(R.id.DialogButton2, R.string.cancel, null);
            Utility.showDialog(UpgradeManager.cancelDialog.show(null));
        }
    }
}
