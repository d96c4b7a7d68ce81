package com.dorvitra.android.activity;

/**
 * Builds the screen (initContent) for the given tab, then runs the menu item handler with true.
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
		EightDegreeinfomationActivity.initContent(activity, position);
		activity.onMenuItemClicked(position, true);
	}
}
