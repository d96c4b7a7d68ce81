/*
 * Finishes the Weibo activities through UiHelper when the detail help view is tapped; the stored
 * activity is not used.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.UiHelper;

final class WeiboDetailHelpClickListener implements View.OnClickListener {
	final WeiboDetailActivity activity;

	WeiboDetailHelpClickListener(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.finishWeiboActivities();
	}
}
