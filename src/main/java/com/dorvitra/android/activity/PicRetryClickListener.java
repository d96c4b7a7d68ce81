/*
 * Retry handler for the photo set screen that repeats loadPhotoSet with the type, id and URL
 * chosen at setup.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class PicRetryClickListener implements View.OnClickListener {
	final PicDetailInitRunnable parent;
	/**
	 * position holds the item type passed to the constructor (1 feed item, 0 news item, -1 none),
	 * not a pager position.
	 */
	final int position;
	final String itemId, itemUrl;

	PicRetryClickListener(final PicDetailInitRunnable parent, final int itemType, final String itemId,
			final String itemUrl) {
		this.parent = parent;
		this.position = itemType;
		this.itemId = itemId;
		this.itemUrl = itemUrl;
	}

	@Override
	public final void onClick(final View view) {
		this.parent.activity.loadPhotoSet(this.position, this.itemId, this.itemUrl);
	}
}
