/*
 * Handles a tap on the picture viewer's shadow bar by hiding the bar and closing the bottom menu
 * if it is open; the share action in NewPicToolbarListener makes the bar visible again.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class PicShadowClickListener implements View.OnClickListener {
	final NewPicDetailInitRunnable parent;

	PicShadowClickListener(
			final NewPicDetailInitRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		if (this.parent.activity.bottomBar != null) {
			this.parent.activity.bottomBar.setVisibility(View.GONE);
		}
		if ((this.parent.activity.bottomMenu != null)
				&& (this.parent.activity.bottomMenu.isShowing())) {
			this.parent.activity.bottomMenu.dismiss(true);
		}
	}
}
