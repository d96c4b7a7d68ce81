/*
 * Closes the bottom menu with true and hides the shadow overlay; EightDegreeRightClickListener
 * shows the shadow again.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class EightDegreeHideTipListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeHideTipListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.bottomMenu != null) {
			activity.bottomMenu.dismiss(true);
		}
		if (activity.shadowView != null) {
			activity.shadowView.setVisibility(View.GONE);
		}
	}
}
