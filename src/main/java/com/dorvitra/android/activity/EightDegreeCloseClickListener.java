package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.UiHelper;

/**
 * Dismisses the loading dialog if there is one, then always clears the app state and finishes.
 * Errors from dismiss or from dropping the stored dialog are ignored, so finish still runs.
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
		// Cleared only once leaving is confirmed, so cancelling the dialog keeps the read marks.
		UiHelper.clearAppState(activity);
		activity.finish();
	}
}
