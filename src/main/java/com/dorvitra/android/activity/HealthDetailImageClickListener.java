/*
 * Handles a tap on a health article's image. A showing bottom menu is closed first, and only a tap
 * with no menu open shows the image in NewPicDetailActivity.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.model.StringList;

final class HealthDetailImageClickListener implements View.OnClickListener {
	final HealthDetailInitTask task;
	
	HealthDetailImageClickListener(final HealthDetailInitTask task) {
		this.task = task;
	}
	
	@Override
	public final void onClick(View v) {
		//如果菜单存在，并且已经显示，那么点击图片，则隐藏菜单，而不显示大图
		if (task.activity.bottomMenu != null && task.activity.bottomMenu.isShowing()){
			task.activity.bottomMenu.dismiss(true);
		}
		else {
			//显示大图
			if (task.activity.detailData != null && !TextUtils.isEmpty(task.activity.detailData.getImageUrl())) {			
				// Needs loaded detail data with an image URL; taps made before the detail arrives
				// do nothing.
				Intent imgIntent = new Intent(task.activity, NewPicDetailActivity.class);
				// A one-item list holding the title and image URL; fromWeibo is set to true.
				imgIntent.putExtra("imageItems", new StringList(task.activity.detailData.getTitle(),
						task.activity.detailData.getImageUrl()));
				imgIntent.putExtra("fromWeibo", true);
				IntentUtils.startPreviewActivity(task.activity, imgIntent, 0);
			}
		}
	}
}
