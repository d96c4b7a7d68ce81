package com.dorvitra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.dorvitra.android.activity.BrowerActivity;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;

/**
 * Opens a row of the browser's bookmark list: the fixed History row shows history, a folder row
 * pushes that folder, and a page or history row loads its address. In edit mode taps are left to
 * the rows' check boxes.
 */
final class BookmarkOpenListener implements AdapterView.OnItemClickListener {
	final BookmarkView bookmarkView;

	BookmarkOpenListener(BookmarkView bookmarkView) {
		super();
		this.bookmarkView = bookmarkView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (bookmarkView.editing) {
			return;
		}

		// At the top level of the bookmarks row 0 is History and bookmark rows shift down by one.
		boolean top = bookmarkView.mode == 0 && bookmarkView.parentId == 0;
		if (top && position == 0) {
			BrowerActivity.pushBookmarks(bookmarkView.container, 1, 0);
			return;
		}
		Bookmark bookmark = bookmarkView.items.get(top ? position - 1 : position);
		if (bookmarkView.mode == 0 && bookmark.type == BookmarkType.TYPE_FOLDER) {
			BrowerActivity.pushBookmarks(bookmarkView.container, 0, bookmark.id);
		} else {
			((BrowerActivity) bookmarkView.getContext()).loadUrl(bookmark.url);
		}
	}
}
