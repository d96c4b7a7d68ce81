/*
 * Records a row checkbox's new checked state as the selection of its bookmark in the bookmark
 * view's bottom bar. BookmarkAdapter attaches one of these to each bookmark row while editing.
 */
package com.dorvitra.android.view;

import android.view.View;
import android.widget.CheckBox;

import com.dorvitra.android.model.Bookmark;

final class BookmarkCheckListener implements View.OnClickListener {

    final BookmarkAdapter adapter;
    final Bookmark        bookmark;

    BookmarkCheckListener(final BookmarkAdapter adapter, final Bookmark bookmark) {
        this.adapter = adapter;
        this.bookmark = bookmark;
    }

    public final void onClick(final View view) {
        this.adapter.bookmarkView.bottomBar.setItemSelected(this.bookmark, ((CheckBox) view).isChecked());
    }
    
}
