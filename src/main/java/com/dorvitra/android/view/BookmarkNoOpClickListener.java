/*
 * Click listener whose onClick does nothing. It serves as the cancel button of the clear-history
 * dialog.
 */
package com.dorvitra.android.view;

import android.view.View;

final class BookmarkNoOpClickListener implements View.OnClickListener {

    final BookmarkView bookmarkView;
    BookmarkNoOpClickListener(final BookmarkView view) {
        this.bookmarkView = view;
    }

    public final void onClick(View view) {
    }

}
