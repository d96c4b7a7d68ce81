/*
 * Sets up the photo set screen: it binds the caption text, shadow overlay, pager and empty view,
 * then attaches the listeners. It reads which set to show from the intent and starts loading it
 * through loadPhotoSet. The item type passed on is 1 for a picItem extra, 0 for a newItem extra
 * and -1 when neither is usable. The retry button keeps the same values, so a retry repeats the
 * load.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.widget.MREmptyView;

final class PicDetailInitRunnable implements Runnable {
	final PicDetailActivity activity;

	PicDetailInitRunnable(final PicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.indicatorView = ((TextView) this.activity.findViewById(R.id.photo_content));
		this.activity.overlayView = this.activity.findViewById(R.id.shadow);
		// overlayView and the pager are dereferenced directly, so the layout must contain
		// R.id.shadow and R.id.picViewPager.
		this.activity.overlayView.setOnClickListener(new PicDetailShadowClickListener(this));
		this.activity.loader = new ImagePagerAdapter(new PicDetailTapListener(this));
		this.activity.viewPager = ((ViewPager) this.activity.findViewById(R.id.picViewPager));
		// The adapter starts with no image paths; PicDetailLoadRunnable fills them once the set
		// has loaded.
		this.activity.viewPager.setAdapter(this.activity.loader);
		this.activity.emptyView = ((MREmptyView) this.activity.findViewById(R.id.emptyView));
		Intent intent = this.activity.getIntent();
		String docTitle = "";
		String itemUrl = "";
		String itemId = "";
		int itemType = -1;
		if (intent.hasExtra("picItem")) {
			//当前图集
			FeedItem feedItem = (FeedItem) intent.getSerializableExtra("picItem");
			if (feedItem != null) {
				docTitle = feedItem.getTitle();
				// For a feed item its id is passed as the URL argument and the item id stays
				// empty.
				itemUrl = feedItem.getId();
				
				itemType = 1;
			}
		} else if (intent.hasExtra("newItem")) {
			//图片新闻
			this.activity.currentItem = ((NewsItem) intent.getSerializableExtra("newItem"));
			if (this.activity.currentItem != null) {
				itemUrl = this.activity.currentItem.getPhotosetPath();
				itemId = this.activity.currentItem.getPhotosetCode();
				itemType = 0;
				docTitle =  this.activity.currentItem.getTitle();
			}
		}
		if (this.activity.topView != null) {
			this.activity.topView.setTitle(docTitle);
		}
		//添加重试按钮的操作
		if (this.activity.emptyView != null) {
			this.activity.emptyView.findViewById(R.id.refresh).setOnClickListener(
					new PicRetryClickListener(this, itemType, itemId, itemUrl));
		}
		//加载图片
		this.activity.loadPhotoSet(itemType, itemId, itemUrl);
	}
}
