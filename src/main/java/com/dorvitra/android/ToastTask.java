/*
 * Shows a short toast with the given text using the application's single Toast, which is built
 * from toasttextview_layout on the first run. Later runs reuse that toast and its view and change
 * only the text and the position. BOTTOM and TOP place it 80 pixels from that edge, and any other
 * gravity centers it with no offset.
 */
package com.dorvitra.android;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

final class ToastTask implements Runnable {
    final MRApplication app;
    final String message;
    final int gravity;

    ToastTask(MRApplication application, String s, int i) {
        app = application;
        message = s;
        gravity = i;
    }

    @Override
    public final void run() {
        TextView textView;
        if (app.toast == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(app);
            textView = (TextView) layoutInflater
                    .inflate(R.layout.toasttextview_layout, null);
            app.toast = new Toast(app.getApplicationContext());
            app.toast.setView(textView);
            app.toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            textView = (TextView) app.toast.getView();
        }
        // Guards against a reused toast that has no view, in which case only the position changes
        // before it is shown.
        if (textView != null) {
            textView.setText(message);
        }
        if (gravity == Gravity.BOTTOM) {
            app.toast.setGravity(Gravity.BOTTOM, 0, 80);
        } else if (gravity == Gravity.TOP) {
            app.toast.setGravity(Gravity.TOP, 0, 80);
        } else {
            app.toast.setGravity(Gravity.CENTER, 0, 0);
        }
        app.toast.show();
    }
}
