/*
 * Handles a tap on the clear-cache row by showing the progress bar and starting a ClearCacheTask.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.utils.Utility;

final class ClearCacheClickListener implements View.OnClickListener {
	final SettingClickListener owner;

	ClearCacheClickListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.showProgressBar();

		// Hands the clearing to a ClearCacheTask through Utility.runInBackground; that task closes
		// the progress bar opened above.
		Utility.runInBackground(new ClearCacheTask(this));
	}
}
