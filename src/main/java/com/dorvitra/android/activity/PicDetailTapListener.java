/*
 * Toggles the photo set screen's enabled flag on each photo tap, shows or hides both the caption
 * and the top view to match, then logs an analytics event.
 */
package com.dorvitra.android.activity;

import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.widget.photoview.OnPhotoTapListener;

final class PicDetailTapListener implements OnPhotoTapListener {
	final PicDetailInitRunnable parent;

	PicDetailTapListener(final PicDetailInitRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onPhotoTap() {
		// Taps made before any items have loaded are ignored and not logged, so the flag does not
		// flip on an empty screen.
		if ((this.parent.activity.items == null) || (this.parent.activity.items.size() == 0)) {
			return;
		}
		this.parent.activity.enabled = !this.parent.activity.enabled;
		this.parent.activity.showIndicator(this.parent.activity.enabled);
		this.parent.activity.showTopView(this.parent.activity.enabled);
		AnalyticsHelper.onEvent(this.parent.activity, "event_picdetailitem_clicked", "");
	}

}
