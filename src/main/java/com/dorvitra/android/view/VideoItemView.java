/*
 * A list row for one video. onFinishInflate looks up the cover, title, time-label and publish-time
 * children once, and bindVideo copies a VideoItem into the children it found. The lookup runs
 * outside edit mode only, so in the layout editor the fields stay null and bindVideo changes
 * nothing.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.model.VideoItem;
import com.dorvitra.android.widget.MRLinearLayout;

/***
 * 视频
 */
public class VideoItemView extends MRLinearLayout {
	private ImageView videoImage;
	private TextView titleView, timeView;
	private TimeTextView pubTimeView;

	public VideoItemView(Context context) {
		super(context);
	}

	public VideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds one video item. A null item leaves every child unchanged, and each child is touched
	 * only if it is found in the layout.
	 */
	public final void bindVideo(VideoItem item) {
		if (item == null) {
			return;
		}
		if (this.titleView != null) {
			this.titleView.setText(item.getSectionTitle());
		}
		if (this.pubTimeView != null) {
			this.pubTimeView.setRelativeTime(item.getPublishTime());
		}
		if (this.timeView != null) {
			// A null or empty time label hides the view entirely, so the row collapses instead of
			// showing a blank. A later item with a label makes it visible again.
			if (TextUtils.isEmpty(item.getTimeLabel())) {
				this.timeView.setVisibility(View.GONE);
			} else {
				this.timeView.setVisibility(View.VISIBLE);
				this.timeView.setText(item.getTimeLabel());
			}
		}
		if (this.videoImage != null) {
			// Without a cover URL the default video drawable is set, so the image never keeps a
			// previous item's picture.
			if (!StringUtil.stringIsEmpty(item.getCover())) {
				ImageLoader.getInstance().displayImage(
						item.getCover(), this.videoImage,
						DisplayOptions.videoOptions());
			} else {
				this.videoImage.setImageResource(R.drawable.img_video_default);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			this.videoImage = ((ImageView) findViewById(R.id.video_img));
			this.titleView = ((TextView) findViewById(R.id.video_title));
			this.timeView = ((TextView) findViewById(R.id.video_time));
			this.pubTimeView = ((TimeTextView) findViewById(R.id.video_pubtime));
		}
	}
}
