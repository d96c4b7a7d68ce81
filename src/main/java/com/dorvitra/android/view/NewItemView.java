package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.R;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.widget.MRLinearLayout;

import java.util.ArrayList;

/**
 * Row of the news list, root of newitem_layout (thumbnail) and newitem_mutable_layout
 * (item_image_0..2). Both have title, fromsource and publishtime (TimeTextView). The row is
 * tagged with the item's doc id, so the list can find it again.
 */
public class NewItemView extends MRLinearLayout {
	private TextView titleView, sourceView;
	private TimeTextView timeView;
	private ImageView thumbnailView;
	private final ImageView[] imageViews = new ImageView[3];

	public NewItemView(Context context) {
		super(context);
	}

	public NewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds title, source, time and the thumbnail.
	 */
	public final void bindNews(NewsItem item) {
		bindText(item);
		if (thumbnailView != null) {
			if (StringUtil.stringIsEmpty(item.getImgSrc())) {
				thumbnailView.setVisibility(View.GONE);
			} else {
				thumbnailView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.getImgSrc(), thumbnailView,
						DisplayOptions.thumbnailOptions());
			}
		}
	}

	/**
	 * Binds title, source, time and the first three extra images.
	 */
	public final void bindImages(NewsItem item) {
		bindText(item);
		showImages(imageViews, item.getImgExtra() == null ? null : item.getImgExtra().getImageUrls(),
				View.INVISIBLE);
	}

	/**
	 * Shows urls in the row's item_image_0..2, one each; the views left over take hidden.
	 */
	static void showImages(ImageView[] imageViews, ArrayList<String> urls, int hidden) {
		for (int i = 0; i < imageViews.length; i++) {
			if (imageViews[i] == null) continue;
			if (urls != null && i < urls.size()) {
				imageViews[i].setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(urls.get(i), imageViews[i],
						DisplayOptions.thumbnailOptions());
			} else {
				imageViews[i].setVisibility(hidden);
			}
		}
	}

	private void bindText(NewsItem item) {
		setTag(item.getDocId());
		if (titleView != null) {
			titleView.setText(item.getTitle());
		}
		if (sourceView != null) {
			sourceView.setText(item.getSource());
		}
		if (timeView != null) {
			timeView.setRelativeTime(item.getPublishTime());
		}
	}

	/**
	 * A read row is drawn disabled: the title takes the state too, so its colour can show it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (titleView != null) {
			titleView.setEnabled(enabled);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		sourceView = (TextView) findViewById(R.id.fromsource);
		timeView = (TimeTextView) findViewById(R.id.publishtime);
		thumbnailView = (ImageView) findViewById(R.id.thumbnail);
		imageViews[0] = (ImageView) findViewById(R.id.item_image_0);
		imageViews[1] = (ImageView) findViewById(R.id.item_image_1);
		imageViews[2] = (ImageView) findViewById(R.id.item_image_2);
	}
}
