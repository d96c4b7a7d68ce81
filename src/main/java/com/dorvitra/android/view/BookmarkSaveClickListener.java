/*
 * Handles the bookmark editor's buttons by view tag: tag 21 saves and tag 23 cancels, and both
 * hide the keyboard before closing the edit view. Saving builds or loads a Bookmark from the form
 * and takes its parent from the tag of the selected list row. It stores the bookmark as a page
 * (mode 33, with url) or a folder (mode 32, name only), then notifies observers with
 * notify_bookmark_changed.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;

final class BookmarkSaveClickListener implements View.OnClickListener {
	final BookmarkEditView editView;
	BookmarkSaveClickListener(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void onClick(View v) {
		switch ((Integer) v.getTag()) {
		case 21:
			Bookmark bookmark;
			if (editView.mode == 33) {
				// editingId 0 means a new bookmark is inserted; any other value loads the stored
				// bookmark and updates it.
				if (editView.editingId == 0) {
					bookmark = new Bookmark();
					bookmark.name = editView.nameText.getText().toString();
					bookmark.url = editView.urlText.getText().toString();
					
					if (editView.itemId >= 0) {
						// Inflating a fresh row for itemId yields its tag: 0 for the first row,
						// otherwise that folder's id. For example, itemId 2 gives
						// folderItems.get(1).id.
						bookmark.parentId = (Integer) editView.listView.getAdapter()
								.getView(editView.itemId, null, null).getTag();
					}
					bookmark.type = BookmarkType.TYPE_PAGE;
					Bookmark.saveBookmark(bookmark);
				} else {
					bookmark = Bookmark.getBookmark(editView.editingId);
					bookmark.name = editView.nameText.getText().toString();
					bookmark.url = editView.urlText.getText().toString();
					
					if (editView.itemId >= 0) {
						bookmark.parentId = (Integer) editView.listView.getAdapter()
								.getView(editView.itemId, null, null).getTag();
					}
					bookmark.type = BookmarkType.TYPE_PAGE;
					Bookmark.updateBookmark(bookmark);
				}
			} else if (editView.mode == 32) {
				if (editView.editingId == 0) {
					bookmark = new Bookmark();
					bookmark.name = editView.nameText.getText().toString();
					if (editView.itemId >= 0) {
						bookmark.parentId = (Integer) editView.listView.getAdapter()
								.getView(editView.itemId, null, null).getTag();
					}
					bookmark.type = BookmarkType.TYPE_FOLDER;
					Bookmark.saveBookmark(bookmark);
				} else {
					bookmark = Bookmark.getBookmark(editView.editingId);
					bookmark.name = editView.nameText.getText().toString();
					bookmark.parentId = (Integer) editView.listView.getAdapter()
							.getView(editView.itemId, null, null).getTag();
					bookmark.type = BookmarkType.TYPE_FOLDER;
					Bookmark.updateBookmark(bookmark);
				}
			}
			
			editView.hideKeyboard();
			
			ObserverManager.getInstance().notify("notify_bookmark_changed", null, null);
			
			editView.close();
			break;
		case 23:
			editView.hideKeyboard();
			editView.close();
			break;
		}
	}
}
