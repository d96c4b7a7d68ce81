/*
 * Renders comment or message items from ListDataAdapter as a user header plus linkified text, and
 * listens to list scrolling to show or hide a footer view. Rows are recycled through a
 * WeiboUserHolder kept in each row's tag. While the empty view is showing, that view fills the
 * single slot instead. onScroll acts only when footerView is non-null.
 */
package com.dorvitra.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.libs.share.weibo.model.LinkTextClickListener;
import com.android.libs.share.weibo.model.WeiboComment;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.share.weibo.model.WeiboTimeLineUtility;
import com.android.libs.share.weibo.model.WeiboUser;
import com.dorvitra.android.R;
import com.dorvitra.android.view.WeiboUserView;

import java.util.Date;

/**
 * 微博评论Adapter
 * 
 */
public final class CommentListAdapter extends ListDataAdapter implements
		AbsListView.OnScrollListener {

	private View footerView = null;

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		// When setItems or appendItems switched to empty mode, getCount is 1 and that slot shows
		// the empty view.
		if (isEmptyShown()) {
			return getEmptyView();
		}

		WeiboUserHolder holder = null;

		// The empty view carries no holder tag, so it must never be reused as a comment row; a
		// fresh row is inflated instead.
		if (convertView != null && convertView != getEmptyView()) {
			holder = (WeiboUserHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.weibocomments_item_layout, null);
			holder = new WeiboUserHolder();
			holder.userView = (WeiboUserView) convertView
					.findViewById(R.id.weibouserveiw);
			holder.textView = (TextView) convertView
					.findViewById(R.id.WeiboContentTextView);
			// Each row gets its own touch listener, attached to the text view on every bind so
			// links inside the converted text react to touches.
			holder.linkClickListener = new LinkTextClickListener();
			convertView.setTag(holder);
		}

		final Object item = getItem(position);
		// getItem returns null for positions outside the list.
		if (item == null) {
			return null;
		}

		WeiboUser user = null;
		Date createDate = null;
		String text = null;
		String source = null;
		// Comments and messages expose the same four fields; any other item type makes getView
		// return null.
		if (item instanceof WeiboComment) {
			user = ((WeiboComment) item).getUser();
			createDate = ((WeiboComment) item).getCreateDate();
			text = ((WeiboComment) item).getText();
			source = ((WeiboComment) item).getSource();
		} else if (item instanceof WeiboMessage) {
			user = ((WeiboMessage) item).getUser();
			createDate = ((WeiboMessage) item).getCreateDate();
			text = ((WeiboMessage) item).getText();
			source = ((WeiboMessage) item).getSource();
		} else {
			return null;
		}

		holder.userView.bindUser(user, source, createDate);
		holder.textView.setText(WeiboTimeLineUtility
				.convertNormalStringToSpannableString(text));
		holder.textView.setOnTouchListener(holder.linkClickListener);

		return convertView;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {

	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		if (footerView != null) {
			// Shows the footer once the first visible row is past index 2 and hides it at index 2
			// or below, for example 3 shows it and 2 hides it; the visibility checks avoid
			// repeating a change already made.
			if (firstVisibleItem > 2 && footerView.getVisibility() == View.GONE) {
				footerView.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem <= 2
					&& footerView.getVisibility() == View.VISIBLE) {
				footerView.setVisibility(View.GONE);
			}
		}
	}

}
