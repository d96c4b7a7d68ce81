/*
 * Confirms clearing history by deleting every row of the History table in bookmark.db. It then
 * drops the view's cached items and reloads the view. If the database cannot be opened, the delete
 * is skipped but the reload still runs.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.dorvitra.android.db.NewsDbHelper;

final class BookmarkClearHistoryListener implements View.OnClickListener {
    
    final BookmarkView bookmarkView;
    BookmarkClearHistoryListener(final BookmarkView view) {
        this.bookmarkView = view;
    }

    public final void onClick(View view) {
        NewsDbHelper historyHelp = NewsDbHelper.open("bookmark.db");
        if (historyHelp != null) {
            historyHelp.executeNonQuery("delete from History");
            historyHelp.close();
        }
        this.bookmarkView.items = null;
        this.bookmarkView.reload();
    }

}
