/*
 * A tap on the article text closes the bottom menu when it is showing; otherwise the tap does
 * nothing.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class HealthDetailTextClickListener implements View.OnClickListener {
	final HealthDetailInitTask task;
	
	HealthDetailTextClickListener(final HealthDetailInitTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(View v) {
		//如果菜单存在，并且已经显示，则隐藏菜单
		if (task.activity.bottomMenu != null && task.activity.bottomMenu.isShowing()){
			task.activity.bottomMenu.dismiss(true);
		}
	}
}
