/*
 * Ends comment loading with no new results: the list header shows only if the adapter already
 * holds comments, load-more is turned off, and onCommentsLoaded receives null.
 */
package com.dorvitra.android.activity;

final class WeiboCommentEmptyTask implements Runnable {
	final WeiboDetailActivity activity;

	WeiboCommentEmptyTask(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.listView != null) {
			int size = activity.commentAdapter == null ? 0 : activity.commentAdapter.getCount();

			activity.listView.setHeaderVisible(size > 0);
			activity.listView.setHasMore(false);
		}

		activity.onCommentsLoaded(null);
	}
}
