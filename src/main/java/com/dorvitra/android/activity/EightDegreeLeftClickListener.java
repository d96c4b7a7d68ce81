/*
 * Left button click: opens the activity's menu with true, then logs the left-button event to
 * analytics with an empty label.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.utils.AnalyticsHelper;

final class EightDegreeLeftClickListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeLeftClickListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showMenu(true);
		AnalyticsHelper.onEvent(activity, "event_mainleftbutton_clicked", "");
	}
}
