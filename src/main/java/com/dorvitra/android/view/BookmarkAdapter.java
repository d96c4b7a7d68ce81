/*
 * Feeds bookmark rows to a list for BookmarkView, reading the view's mode, parentId and editing
 * fields on every call. In normal mode (mode 0) at the top level (parentId 0), position 0 is a
 * synthetic history row and every bookmark moves down by one. getCount, getItem and getView all
 * apply that same offset. While editing, each bookmark row shows a checkbox whose state is read
 * from, and written back to, the view's bottom bar.
 */
package com.dorvitra.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;

import java.util.ArrayList;

public final class BookmarkAdapter extends BaseAdapter {

    final BookmarkView         bookmarkView;
    /**
     * This field is public and can be replaced from outside. getCount and getItem treat null and
     * empty lists alike, as no bookmarks.
     */
    public ArrayList<Bookmark> bookmarks;

    public BookmarkAdapter(final BookmarkView bookmarkView, final ArrayList bookmarks) {
        this.bookmarkView = bookmarkView;
        this.bookmarks = bookmarks;
    }

    @Override
    public final int getCount() {
        // Example: the top level in normal mode with 3 bookmarks gives 1 + 3 = 4 rows, while a
        // folder with no bookmarks gives 0 rows.
        int i = 0;
        // At the top level in normal mode an extra history row comes first
        if ((this.bookmarkView.mode == 0) && (this.bookmarkView.parentId == 0)) {
            i = 1;
        }
        if ((this.bookmarks != null) && (this.bookmarks.size() > 0)) {
            i += this.bookmarks.size();
        }
        return i;
    }

    @Override
    public final Object getItem(final int i) {
        // Returns null when there is no list or it is empty, and for the history row.
        if ((this.bookmarks == null) || (this.bookmarks.size() == 0)) {
            return null;
        }
        int index = i;
        if ((this.bookmarkView.mode == 0) && (this.bookmarkView.parentId == 0)) {
            if (index == 0) {
                return null;
            }
            // Removes the history-row offset, so list position 1 maps to bookmarks index 0.
            index--;
        }
        return this.bookmarks.get(index);
    }

    @Override
    public final long getItemId(final int position) {
        // Ids equal positions. getView carries the bookmark's own id in the row view's tag.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused when the list passes one. Visibilities are therefore set on
            // every call rather than only after inflation.
            convertView = LayoutInflater.from(this.bookmarkView.getContext()).inflate(R.layout.bookmark_item, null);
        }

        CheckBox check = (CheckBox) convertView.findViewById(R.id.bookmark_checkbox);
        ImageView expand = (ImageView) convertView.findViewById(R.id.bookmark_detail);
        ImageView image = (ImageView) convertView.findViewById(R.id.bookmark_image);
        TextView contentText = (TextView) convertView.findViewById(R.id.bookmark_name);
        TextView descText = (TextView) convertView.findViewById(R.id.bookmark_url);

        if (this.bookmarkView.editing) {
            check.setVisibility(View.VISIBLE);
        } else {
            check.setVisibility(View.GONE);
        }
        expand.setVisibility(View.VISIBLE);

        // Only position 0 reaches this branch in practice. In editing mode the history row's
        // checkbox is made INVISIBLE rather than GONE, so it still takes its space in the row.
        if ((this.bookmarkView.mode == 0) && (this.bookmarkView.parentId == 0)
                && (position <= 0)) {
            if (this.bookmarkView.editing) {
                check.setVisibility(View.INVISIBLE);
            }
            if (position == 0) {
                image.setImageResource(R.drawable.icon_app);
                contentText.setText(R.string.bk_history);
                descText.setVisibility(View.GONE);
            }
            return convertView;
        } else {
            if ((this.bookmarkView.mode == 0) && (this.bookmarkView.parentId == 0)) {
                // This is the same history-row offset that getItem applies.
                position--;
            }
            final Bookmark bookmark = bookmarks.get(position);
            if (this.bookmarkView.editing) {
                // The checked state comes from the bottom bar's selection. Each bind attaches a
                // new listener tied to this row's bookmark, so a recycled checkbox reports the
                // item it now shows.
                check.setChecked(this.bookmarkView.bottomBar.isItemSelected(bookmark));
                check.setOnClickListener(new BookmarkCheckListener(this, bookmark));
            }
            // Folders show only their name and keep the expand arrow. Other bookmarks show their
            // URL under the name and hide the arrow.
            if (bookmark.type == BookmarkType.TYPE_FOLDER) {
                image.setImageResource(R.drawable.icon_app);
                contentText.setText(bookmark.name);
                descText.setVisibility(View.GONE);
                expand.setVisibility(View.VISIBLE);
            } else {
                image.setImageResource(R.drawable.icon_app);
                contentText.setText(bookmark.name);
                descText.setVisibility(View.VISIBLE);
                descText.setText(bookmark.url);
                expand.setVisibility(View.GONE);
            }
            // The tag holds the bookmark's id rather than its list position.
            convertView.setTag(Integer.valueOf(bookmark.id));
            return convertView;
        }
    }

}
