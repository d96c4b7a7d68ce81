package com.dorvitra.android.activity;

import android.view.View;

/**
 * Dismisses the loading dialog if there is one, then always finishes. Errors from dismiss or the
 * notify call are ignored, so finish still runs.
 */
final class EightDegreeCloseClickListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeCloseClickListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.loadingDialog != null) {
			try {
				activity.loadingDialog.dismiss();
				EightDegreeinfomationActivity.clearExitDialog(activity);
			} catch (Throwable ex) {}
		}
		activity.finish();
	}
}
