/*
 * Handles taps on the splash pages. Pages 1 to 3 move the pager to the item with that same number,
 * and page 4 opens EightDegreeinfomationActivity and finishes the splash. Any other page number
 * does nothing.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

final class SplashPageClickListener implements View.OnClickListener {
	final SplashActivity activity;
	final int page;
	final ViewPager pager;

	SplashPageClickListener(SplashActivity activity, int page, ViewPager pager) {
		this.activity = activity;
		this.page = page;
		this.pager = pager;
	}

	@Override
	public final void onClick(View v) {
		if (page == 1) {
			pager.setCurrentItem(page);
		} else if (page == 2) {
			pager.setCurrentItem(page);
		} else if (page == 3) {
			pager.setCurrentItem(page);
		} else if (page == 4) {
			// Finishing after starting the next screen removes the splash from the back stack.
			Intent intent = new Intent(activity, EightDegreeinfomationActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
