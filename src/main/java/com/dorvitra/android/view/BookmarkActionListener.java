/*
 * Routes clicks on the bookmark screen's toolbar buttons to actions on the owning BookmarkView.
 * The action is picked by the Integer stored in the clicked view's tag. Tags 20 and 21 both toggle
 * edit mode, 22 opens an edit dialog for the folder currently shown, 23 goes back, and 24 asks for
 * confirmation before clearing history.
 */
package com.dorvitra.android.view;

import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.widget.DialogBuilder;

final class BookmarkActionListener implements View.OnClickListener {

    final BookmarkView bookmarkView;

    BookmarkActionListener(final BookmarkView view) {
        this.bookmarkView = view;
    }

    /**
     * The tag must be a non-null Integer, because other tag values throw when cast or unboxed. A
     * number matching no case does nothing.
     */
    @Override
    public final void onClick(final View view) {
        // The view's tag holds the id of the toolbar action
        switch ((Integer) view.getTag()) {
        case 20:
            this.bookmarkView.toggleEdit();
            break;
        case 21:
            this.bookmarkView.toggleEdit();
            break;
        case 22:
            BookmarkEditView dialog = BookmarkEditView.inflate2(this.bookmarkView.getContext());
            dialog.show(this.bookmarkView.container, this.bookmarkView.parentId);
            break;
        case 23:
            this.bookmarkView.goBack();
            break;
        case 24:
            // Confirming runs BookmarkClearHistoryListener, and the cancel button is wired to a
            // listener whose onClick is empty.
            new DialogBuilder(this.bookmarkView.getContext()).setTitle(R.string.bk_clearHistory)
                    .setContentId(R.string.bk_clearHistory_msg)
                    .setFirstButton(R.string.bk_clearHistory, new BookmarkClearHistoryListener(this.bookmarkView))
                    .setSecondButton(R.string.cancel, new BookmarkNoOpClickListener(this.bookmarkView))
                    .show((View.OnClickListener) null).show();
            break;
        }
    }

}
