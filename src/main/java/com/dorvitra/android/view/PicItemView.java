package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.widget.MRLinearLayout;

/**
 * Row of the picture list, root of picitemview_layout: title, fromsource, publishtime
 * (TimeTextView) and up to three pictures in item_image_0..2.
 */
public class PicItemView extends MRLinearLayout {
	private TextView titleView, sourceView;
	private TimeTextView timeView;
	private final ImageView[] imageViews = new ImageView[3];

	public PicItemView(Context context) {
		super(context);
	}

	public PicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void bindPic(FeedItem item) {
		if (titleView != null) {
			titleView.setText(item.getTitle());
		}
		if (sourceView != null) {
			sourceView.setText(item.getSource());
		}
		if (timeView != null) {
			timeView.setRelativeTime(item.getPubDate());
		}
		NewItemView.showImages(imageViews, item.getPicList(), View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		sourceView = (TextView) findViewById(R.id.fromsource);
		timeView = (TimeTextView) findViewById(R.id.publishtime);
		imageViews[0] = (ImageView) findViewById(R.id.item_image_0);
		imageViews[1] = (ImageView) findViewById(R.id.item_image_1);
		imageViews[2] = (ImageView) findViewById(R.id.item_image_2);
	}
}
