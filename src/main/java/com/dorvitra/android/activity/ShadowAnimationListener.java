/*
 * Sets the picture viewer's top view to GONE once the animation it listens to has ended; start and
 * repeat events do nothing.
 */
package com.dorvitra.android.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShadowAnimationListener implements
		Animation.AnimationListener {
	final NewPicDetailActivity activity;

	ShadowAnimationListener(final NewPicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// When the top view is absent the end event is ignored.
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
