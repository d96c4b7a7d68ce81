/*
 * Makes the given activity's empty view visible when run; it holds no other state.
 */
package com.dorvitra.android.activity;

final class NewDetailLoadRunnable implements Runnable {
	final BaseActivity activity;

	NewDetailLoadRunnable(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.setEmptyViewVisible(true);
	}
}
