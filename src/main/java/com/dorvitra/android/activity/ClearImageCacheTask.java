/*
 * Clears the image cache, closes the progress bar opened by ClearImageCacheClickListener, posts a
 * ClearImageCachePostTask to refresh both cache rows, and shows a centred done toast.
 */
package com.dorvitra.android.activity;

import android.view.Gravity;

import com.android.libs.CacheManager;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

final class ClearImageCacheTask implements Runnable {
	final ClearImageCacheClickListener clickListener;

	ClearImageCacheTask(ClearImageCacheClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		CacheManager.clearImageCache();

		clickListener.owner.activity.closeProgressBar();

		// With no handler the rows keep their old sizes, though the toast still appears.
		if (clickListener.owner.activity.handler != null) {
			clickListener.owner.activity.handler.post(new ClearImageCachePostTask(this));
		}

		UiHelper.showToast(clickListener.owner.activity, clickListener.owner.activity.getString(R.string.setting_clear_done),
				Gravity.CENTER);
	}
}
