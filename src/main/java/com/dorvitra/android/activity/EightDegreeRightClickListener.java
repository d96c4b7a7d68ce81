/*
 * Right button click: logs the analytics event, closes the bottom menu and shows the shadow
 * overlay, which EightDegreeHideTipListener hides again.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.utils.AnalyticsHelper;

final class EightDegreeRightClickListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeRightClickListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		AnalyticsHelper.onEvent(activity, "event_mainrightbutton_clicked", "");
		if (activity.bottomMenu != null) {
			activity.bottomMenu.dismiss(true);
		}
		if (activity.shadowView != null) {
			activity.shadowView.setVisibility(View.VISIBLE);
		}
	}
}
