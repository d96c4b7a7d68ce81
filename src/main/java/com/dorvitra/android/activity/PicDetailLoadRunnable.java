/*
 * Applies a loaded photo set to the screen. It gives the pager adapter the image URLs of the
 * activity's items, sets the top view to 1/N with the set name, shows the first caption if there
 * is one, and installs the page change listener. Any exception is swallowed, which can leave the
 * screen partly updated.
 */
package com.dorvitra.android.activity;

import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.android.libs.utils.StringUtil;
import com.dorvitra.android.model.PhotoItem;

import java.util.ArrayList;
import java.util.Iterator;

final class PicDetailLoadRunnable implements Runnable {
	final PicDetailActivity activity;

	PicDetailLoadRunnable(final PicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.loader != null) {
				// pageCount counts all items while null items add no path; e.g. 4 items with one
				// null give 3 paths but a page count of 4.
				int pageCount = activity.items.size();
				ArrayList<String> paths = new ArrayList<String>(pageCount);
				Iterator<PhotoItem> iterator = activity.items.iterator();
				while (iterator.hasNext()) {
					PhotoItem photoItem = iterator.next();
					if (photoItem != null) {
						paths.add(photoItem.getImageUrl());
					}
				}
				//保存路径
				activity.loader.setImagePaths(paths);
				// first is null for an empty list; the label then reads 1/0 and the title is left
				// as it was.
				PhotoItem first = activity.items.isEmpty() ? null : activity.items.get(0);
				if (activity.topView != null) {
					String subTitle = "1/" + pageCount;
					activity.topView.setSubTitle(subTitle);
					if (first != null) {
						activity.topView.setTitle(first.getSetName());
					}
				}
				if (this.activity.indicatorView != null) {
					this.activity.indicatorView.setMovementMethod(ScrollingMovementMethod.getInstance());
					if (first != null && !StringUtil.stringIsEmpty(first.getDesc())) {
						this.activity.indicatorView.setText(first.getDesc());
						this.activity.indicatorView.setVisibility(View.VISIBLE);
						// The tag records as a string whether the first item's caption is shown:
						// "1" if it is, "0" if not.
						this.activity.indicatorView.setTag("1");
					} else {
						this.activity.indicatorView.setTag("0");
					}
				}
				if (this.activity.viewPager != null) {
					// The listener gets the same pageCount used for the initial label.
					this.activity.viewPager.setOnPageChangeListener(new PageChangeListener(this, pageCount));
				}
			}
		} catch (Throwable e) {
		}
	}
}
