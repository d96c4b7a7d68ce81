/*
 * Copies the loaded health detail into the activity's views: image, title, keywords, time or food
 * text, and cleaned HTML content. It reads activity.detailData without a null check, so that data
 * must be set before this runs.
 */
package com.dorvitra.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;

/**
 * 更新健康咨询页面内容
 */
final class HealthDetailUpdater implements Runnable {
	final HealthDetailActivity activity;

	HealthDetailUpdater(HealthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Each view is filled only when it exists and its value is non-empty; the image URL is
		// also stored as a tag keyed by the view's own id, and the count label always reads 1
		// because a detail carries a single image URL.
		if (activity.imageView != null && !StringUtil.stringIsEmpty(activity.detailData.getImageUrl())) {
			ImageLoader.getInstance().displayImage(
					activity.detailData.getImageUrl(), activity.imageView, DisplayOptions.getDetailImageOptions());
			activity.imageView.setTag(activity.imageView.getId(), activity.detailData.getImageUrl());
			activity.imageView.setVisibility(View.VISIBLE);
			TextView imgCount = (TextView) activity.findViewById(R.id.health_imgcount);
			imgCount.setVisibility(View.VISIBLE);
			imgCount.setText(activity.getString(R.string.newdetail_imgcount, Integer.valueOf(1)));
		}
		// Source, date and content are all nested under the title check, so an item with an empty
		// title leaves them untouched.
		if (activity.titleView != null && !TextUtils.isEmpty(activity.detailData.getTitle())) {
			activity.titleView.setText(activity.detailData.getTitle());
			if (activity.sourceView != null && !TextUtils.isEmpty(activity.detailData.getKeywords())) {
				activity.sourceView.setText(activity.detailData.getKeywords());
			}
			if (activity.dateView != null) {
				// A time value takes precedence; the food text, which the item keeps only when it has no
				// time, is the fallback, as in the health list.
				if (activity.detailData.getTime() != null) {
					activity.dateView.setTime(activity.detailData.getTime());
				} else {
					activity.dateView.setText(activity.detailData.getFood());
				}
			}
			String contentHtml = activity.detailData.getMessage();
			if (activity.contentView != null && contentHtml != null) {
				// Removes the video and reward placeholder comments together with the paragraph
				// break after them, e.g. "<p>a<!--VIDEO#1--></p><p>b</p>" becomes "<p>ab</p>";
				// only these five exact markers are removed.
				contentHtml = contentHtml.replace("<!--VIDEO#1--></p><p>", "");
				contentHtml = contentHtml.replace("<!--VIDEO#2--></p><p>", "");
				contentHtml = contentHtml.replace("<!--VIDEO#3--></p><p>", "");
				contentHtml = contentHtml.replace("<!--VIDEO#4--></p><p>", "");
				contentHtml = contentHtml.replace("<!--REWARD#0--></p><p>", "");
				activity.contentView.setContent(contentHtml);
			}
		}
	}
}
