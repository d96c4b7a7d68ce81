/*
 * Runnable that hides the activity's sending layout and stops the animation that
 * ShowSendingRunnable started on its Sending view.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;

final class HideSendingRunnable implements Runnable {
    private final SendWeiboMessageActivity activity;

    HideSendingRunnable(SendWeiboMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Does nothing when the activity has no sending layout.
        if (activity.sendingLayout != null) {
            activity.sendingLayout.setVisibility(View.GONE);
            activity.sendingLayout.findViewById(R.id.Sending).clearAnimation();
        }
    }
}
