package com.dorvitra.android.activity;

/**
 * Same steps as EightDegreeShowPageTask: initContent, then the menu item handler with true.
 */
final class EightDegreeLoadTask implements Runnable {
	final EightDegreeinfomationActivity activity;
	final int position;
	
	EightDegreeLoadTask(final EightDegreeinfomationActivity activity,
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
