/*
 * Animation listener that hides the picture-detail activity's topView once an animation ends;
 * repeat and start callbacks do nothing.
 */
package com.dorvitra.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class PicDetailAnimationListener implements Animation.AnimationListener {
    private final PicDetailActivity activity;

    PicDetailAnimationListener(PicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        // topView may be null, in which case the hide is skipped rather than throwing.
        if (this.activity.topView != null) {
            this.activity.topView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
