/*
 * Applies a comment-loading result to the detail activity. A WeiboCommentList updates the paging
 * cursors and the list's header and load-more state, then its comments go to onCommentsLoaded.
 */
package com.dorvitra.android.activity;

import com.android.libs.share.weibo.model.WeiboCommentList;

import java.util.ArrayList;

final class WeiboCommentLoadTask implements Runnable {
	final WeiboDetailActivity activity;
	final Object result;

	WeiboCommentLoadTask(WeiboDetailActivity activity, Object result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		WeiboDetailActivity act;
		ArrayList<Object> list = null;

		// A null result still reports completion with a null list, while any other non-list type
		// returns without calling onCommentsLoaded.
		if (result == null) {
			act = activity;
		} else if (result instanceof WeiboCommentList) {
			WeiboCommentList commentList = (WeiboCommentList) result;

			activity.maxId = commentList.getLastId();
			activity.sinceId = commentList.getPagetime();

			int size = commentList.getWeiboComments() == null ? 0 : commentList.getWeiboComments().size();

			if (activity.listView != null) {
				int adapterSize = activity.commentAdapter == null ? 0 : activity.commentAdapter.getCount();

				activity.listView.setHeaderVisible(adapterSize > 0 || size > 0 && commentList.getTotalCount() > 0);
				// More remains only while the total exceeds shown plus new comments: total 50,
				// adapter 20 and new 20 give 50 > 40, so load-more stays on.
				activity.listView.setHasMore(commentList.getTotalCount() <= adapterSize + size ? false : true);
			}

			act = activity;
			// An empty page is passed on as null rather than as an empty list.
			list = size <= 0 ? null : new ArrayList<Object>(commentList.getWeiboComments());
		} else {
			return;
		}

		act.onCommentsLoaded(list);
	}
}
