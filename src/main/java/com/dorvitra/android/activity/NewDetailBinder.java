/*
 * Fills the news detail screen from the activity's newsItem and detailData: it picks a header
 * image, then writes the title, publish time, source and HTML body into the views that
 * NewDetailInitializer bound. A video takes priority over the image gallery for the header;
 * otherwise the first gallery image is shown along with a count label. It only reads and writes
 * fields on the activity, and it skips each view that is still null.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;

//处理新闻详细内容
final class NewDetailBinder implements Runnable {
	final NewDetailActivity activity;

	NewDetailBinder(final NewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Both objects are needed; if either is missing nothing on screen changes.
		if ((this.activity.newsItem == null)
				|| (this.activity.detailData == null)) {
			return;
		}
		// The list item's own image is put at the front of the gallery unless the detail already
		// has it, so the header below shows it first; e.g. list [b, c] with item image a becomes
		// [a, b, c], while [a, b] stays unchanged.
		if ((this.activity.newsItem != null)
				&& (!StringUtil.stringIsEmpty(this.activity.newsItem
						.getImgSrc()))
				&& (this.activity.detailData.getImgList() != null)
				&& (!this.activity.detailData.getImgList().contains(
						this.activity.newsItem.getImgSrc()))) {
			this.activity.detailData.getImgList().add(0,
					this.activity.newsItem.getImgSrc());
		}
		// A non-empty video URL wins: the video cover is shown with the play overlay, and the
		// image count label is left untouched in this branch.
		if ((this.activity.imageView != null)
				&& (!StringUtil.stringIsEmpty(this.activity.detailData
						.getVideoUrl()))) {
			ImageLoader.getInstance().displayImage(
					this.activity.detailData.getVideoCover(),
					this.activity.imageView, DisplayOptions.getImageOptions());
			// The URL shown is stored as a tag under the view's own id so it can be read back
			// later; the share action passes this view to UiHelper.getImageTag.
			this.activity.imageView.setTag(this.activity.imageView.getId(),
					this.activity.detailData.getVideoCover());
			this.activity.imageView.setVisibility(View.VISIBLE);
			if (this.activity.coverImageView != null) {
				this.activity.coverImageView.setVisibility(View.VISIBLE);
			}
		} else if ((this.activity.imageView != null)
				&& (this.activity.detailData.getImgList() != null)
				&& (this.activity.detailData.getImgList().size() > 0)) {
			ImageLoader.getInstance().displayImage(
					this.activity.detailData.getImgList().get(0),
					this.activity.imageView, DisplayOptions.getImageOptions());
			this.activity.imageView.setTag(this.activity.imageView.getId(),
					this.activity.detailData.getImgList().get(0));
			this.activity.imageView.setVisibility(View.VISIBLE);
			if (this.activity.sourceView != null) {
				// The count uses the list size after the possible insertion above, e.g. 3 for [a,
				// b, c].
				this.activity.sourceView.setText(this.activity.getString(
						R.string.newdetail_imgcount, Integer
								.valueOf(this.activity.detailData.getImgList()
										.size())));
				this.activity.sourceView.setVisibility(View.VISIBLE);
			}
		}
		// dateView holds the R.id.new_title view, so it receives the title; titleView
		// (R.id.new_time) gets the publish time and replyCountView (R.id.new_source) the source.
		if (this.activity.dateView != null) {
			this.activity.dateView.setText(this.activity.detailData.getTitle());
		}
		if (this.activity.titleView != null) {
			this.activity.titleView.setTimeText(this.activity.detailData
					.getPublishTime());
		}
		if (this.activity.replyCountView != null) {
			this.activity.replyCountView.setText(this.activity.detailData
					.getSource());
		}
		String body = this.activity.detailData.getBody();
		if (this.activity.contentView != null) {
			try {
				// Placeholder comment markers followed by a paragraph break are cut out so they
				// leave no empty paragraph; a null body or any failure here is swallowed and
				// nothing is rendered.
				body = body.replace("<!--VIDEO#1--></p><p>", "")
						.replace("<!--VIDEO#2--></p><p>", "")
						.replace("<!--VIDEO#3--></p><p>", "")
						.replace("<!--VIDEO#4--></p><p>", "")
						.replace("<!--REWARD#0--></p><p>", "");

				this.activity.contentView.setHtmlText(body);
			} catch (Exception e) {
			}
		}
	}
}
