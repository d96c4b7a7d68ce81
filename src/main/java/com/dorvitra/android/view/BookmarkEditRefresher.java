/*
 * Runnable that rebinds the edit view's list to its current folder items. It does nothing while
 * the list view is null.
 */
package com.dorvitra.android.view;

import com.dorvitra.android.model.Bookmark;

import java.util.ArrayList;

final class BookmarkEditRefresher implements Runnable {
	final BookmarkEditView editView;
	
	BookmarkEditRefresher(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void run() {
		if (editView.listView != null) {
			final ArrayList<Bookmark> items = editView.folderItems;
			// A fresh adapter also resets editView.itemId to the row whose bookmark matches
			// parentId.
			editView.listView.setAdapter(new BookmarkListAdapter(editView, items));
		}
	}
}
