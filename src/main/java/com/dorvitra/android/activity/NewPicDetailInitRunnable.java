/*
 * Sets up the picture viewer from the launching intent, which may carry a newItem, a newItemdetail
 * or an imageItems extra. They are checked in that order and only the first one present is used.
 * Each gives a title and a list of image URLs. A non-empty list gets a pager adapter, a page
 * listener and tap listeners that reach the activity through this object, and the top view shows a
 * position label such as 1/5.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.model.NewsDetail;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.model.StringList;

import java.util.ArrayList;

final class NewPicDetailInitRunnable implements Runnable {
	final NewPicDetailActivity activity;

	NewPicDetailInitRunnable(final NewPicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = this.activity.getIntent();
		String title = "";
		ArrayList<String> imagePaths = null;
		int currentIndex = 0;
		// currentindex picks the first page shown; it defaults to 0 and is not checked against the
		// list size.
		if (intent.hasExtra("currentindex")) {
			currentIndex = intent.getIntExtra("currentindex", 0);
		}
		if (intent.hasExtra("newItem")) {
			NewsItem newsItem = (NewsItem) intent
					.getSerializableExtra("newItem");
			if (newsItem != null) {
				title = newsItem.getTitle();
				// getImgExtra() is dereferenced without a check, so a newItem extra must carry
				// image data.
				imagePaths = newsItem.getImgExtra().getImageUrls();
			}
		} else if (intent.hasExtra("newItemdetail")) {
			NewsDetail newsDetail = (NewsDetail) intent
					.getSerializableExtra("newItemdetail");
			if (newsDetail != null) {
				title = newsDetail.getTitle();
				imagePaths = newsDetail.getImgList();
			}
		} else if (intent.hasExtra("imageItems")) {
			StringList stringList = (StringList) intent
					.getSerializableExtra("imageItems");
			if (stringList != null) {
				title = stringList.getName();
				imagePaths = stringList.getValues();
			}
		}
		if (this.activity.topView != null) {
			this.activity.topView.setTitle(title);
		}
		// With no images only the title is set; no pager, adapter or listeners are created here,
		// and the toolbar actions that need picItem and picPager stop at their null checks.
		if ((imagePaths != null) && (imagePaths.size() > 0)) {
			this.activity.bottomBar = this.activity.findViewById(R.id.shadow);
			this.activity.bottomBar
					.setOnClickListener(new PicShadowClickListener(this));
			this.activity.picItem = new ImagePagerAdapter(
					new PicPhotoTapListener(this));
			this.activity.picPager = ((ViewPager) this.activity
					.findViewById(R.id.picViewPager));
			this.activity.picPager.setAdapter(this.activity.picItem);
			int pageCount = imagePaths.size();
			this.activity.picPager
					.setOnPageChangeListener(new PicPageChangeListener(this, pageCount));
			this.activity.picItem.setImagePaths(imagePaths);
			// Any failure while jumping to the start page is ignored.
			try {
				this.activity.picPager.setCurrentItem(currentIndex);
			} catch (Throwable e) {
			}
			if (this.activity.topView != null) {
				// Labels are 1-based: currentIndex 2 with 5 images gives 3/5, computed from
				// currentIndex whether or not the jump succeeded.
				String subTitle = currentIndex + 1 + "/" + pageCount;
				this.activity.topView.setSubTitle(subTitle);
			}
		}
	}
}
