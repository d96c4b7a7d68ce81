/*
 * Click handler for a bulk action over a list captured when the listener is built. Observers are
 * told once, after the loop finishes.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.model.Bookmark;

import java.util.ArrayList;
import java.util.Iterator;

// Deletes every bookmark in the list, then tells observers the bookmarks changed
final class BookmarkSaveAllListener implements View.OnClickListener {

    final BookmarkView bookmarkView;
    final ArrayList bookmarks;

    BookmarkSaveAllListener(final BookmarkView view, final ArrayList arraylist) {
        this.bookmarkView = view;
        this.bookmarks = arraylist;
    }

    @Override
    public final void onClick(View view) {
        Iterator iterator = this.bookmarks.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // The list is raw, so each entry is type-checked and entries that are not Bookmarks
            // are skipped.
            if ((item instanceof Bookmark)) {
                Bookmark.deleteBookmark(((Bookmark) item).id);
            }
        }
        // The notification is sent even when the list held no bookmarks.
        ObserverManager.getInstance().notify("notify_bookmark_changed", null, null);
    }
    
}
