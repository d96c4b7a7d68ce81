package com.dorvitra.android.activity;

/**
 * Toggles to the given position, then runs the menu item handler with true.
 */
final class EightDegreeShowPageTask implements Runnable {
	final EightDegreeinfomationActivity activity;
	final int position;
	
	EightDegreeShowPageTask(final EightDegreeinfomationActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public final void run() {
		activity.toggle(position);
		activity.onMenuItemClicked(position, true);
	}
}
