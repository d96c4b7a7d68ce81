/*
 * Clears the cache, closes the progress bar that ClearCacheClickListener opened, posts a
 * ClearCachePostTask to refresh the settings rows, and shows a centred done toast.
 */
package com.dorvitra.android.activity;

import android.view.Gravity;

import com.android.libs.CacheManager;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

final class ClearCacheTask implements Runnable {
	final ClearCacheClickListener clickListener;

	ClearCacheTask(ClearCacheClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		CacheManager.clearCache();

		clickListener.owner.activity.closeProgressBar();

		// With no handler the rows keep showing their old sizes, though the toast still appears.
		if (clickListener.owner.activity.handler != null) {
			clickListener.owner.activity.handler.post(new ClearCachePostTask(this));
		}

		UiHelper.showToast(clickListener.owner.activity, clickListener.owner.activity.getString(R.string.setting_clear_done),
				Gravity.CENTER);
	}
}
