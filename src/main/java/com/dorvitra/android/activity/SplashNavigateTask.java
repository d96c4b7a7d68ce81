/*
 * Starts EightDegreeinfomationActivity and finishes the splash activity, so Back does not return
 * to the splash screen.
 */
package com.dorvitra.android.activity;

import android.content.Intent;

final class SplashNavigateTask implements Runnable {
	final SplashActivity activity;

	SplashNavigateTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, EightDegreeinfomationActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
