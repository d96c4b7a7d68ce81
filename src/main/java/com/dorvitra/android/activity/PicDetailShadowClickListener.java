/*
 * Handles a tap on the photo set screen's shadow overlay by hiding the overlay and closing the
 * bottom menu if it is open.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class PicDetailShadowClickListener implements View.OnClickListener {
	final PicDetailInitRunnable parent;

	PicDetailShadowClickListener(final PicDetailInitRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		// Both steps run on the same tap, and each is skipped when its object is missing.
		if (this.parent.activity.overlayView != null) {
			this.parent.activity.overlayView.setVisibility(View.GONE);
		}
		if ((this.parent.activity.bottomMenu != null) && (this.parent.activity.bottomMenu.isShowing())) {
			this.parent.activity.bottomMenu.dismiss(true);
		}
	}
}
