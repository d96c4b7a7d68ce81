/*
 * Dismisses the activity's popup window, if there is one, and then clears the activity's reference
 * to it.
 */
package com.dorvitra.android.activity;

final class ActivityDismissTask implements Runnable {
	final BaseActivity activity;

	ActivityDismissTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.popupWindow != null) {
				activity.popupWindow.dismiss();
				// This is skipped when dismiss throws, because the catch below swallows the
				// Throwable and leaves the reference set.
				BaseActivity.clearPopupWindow(activity);
			}
		} catch (Throwable e) {
			;
		}
	}
}
