/*
 * Flips menuVisible on each photo tap, shows or hides the top view to match it and sets the bottom
 * menu to the opposite state, then logs an analytics event.
 */
package com.dorvitra.android.activity;

import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.widget.photoview.OnPhotoTapListener;

final class PicPhotoTapListener implements OnPhotoTapListener {
	final NewPicDetailInitRunnable parent;

	PicPhotoTapListener(
			final NewPicDetailInitRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onPhotoTap() {
		this.parent.activity.menuVisible = !this.parent.activity.menuVisible;
		NewPicDetailActivity.showTopView(this.parent.activity,
				this.parent.activity.menuVisible);
		// The bottom menu gets the negated flag, so a tap that shows the top view hides the bottom
		// menu, and the next tap reverses both.
		NewPicDetailActivity.showBottomMenu(this.parent.activity,
				!this.parent.activity.menuVisible);
		AnalyticsHelper.onEvent(this.parent.activity, "event_picdetailitem_clicked", "");
	}
}
