/*
 * Click handler for the font-size menu; it reaches the detail activity through the outer
 * bottom-menu listener and reapplies its font size.
 */
package com.dorvitra.android.activity;

import android.view.View;

/**
 * 字体调节后应用字号
 */
final class HealthFontSizeClickListener implements View.OnClickListener {
	final HealthDetailClickListener outerListener;

	HealthFontSizeClickListener(HealthDetailClickListener outerListener) {
		this.outerListener = outerListener;
	}

	@Override
	public final void onClick(View view) {
		HealthDetailActivity.refreshFontSize(this.outerListener.activity);
	}
}
