/*
 * Shows the activity's sending layout and loops the popup_loading animation on its Sending view;
 * HideSendingRunnable hides the layout and clears the animation.
 */
package com.dorvitra.android.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.dorvitra.android.R;

final class ShowSendingRunnable implements Runnable {
    private final SendWeiboMessageActivity activity;

    ShowSendingRunnable(SendWeiboMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.sendingLayout != null) {
            // Clearing first means a repeated call starts the animation afresh.
            this.activity.sendingLayout.findViewById(R.id.Sending)
                    .clearAnimation();
            this.activity.sendingLayout.setVisibility(View.VISIBLE);
            final Animation animation = AnimationUtils.loadAnimation(this.activity,
                    R.anim.popup_loading);
            animation.setInterpolator(new LinearInterpolator());
            // -1 is Animation.INFINITE, so with the linear interpolator the animation repeats at
            // even speed until it is cleared.
            animation.setRepeatCount(-1);
            this.activity.sendingLayout.findViewById(R.id.Sending).startAnimation(
                    animation);
        }
    }
}
