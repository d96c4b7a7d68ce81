/*
 * Lists folder bookmarks after a first row and tracks the chosen parent in editView.itemId. Each
 * row's tag holds its bookmark id, which the click and save listeners read back. The row of the
 * bookmark being edited is grayed and disabled so it cannot be chosen.
 */
package com.dorvitra.android.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Bookmark;

import java.util.ArrayList;

/*
 * Adapter for the bookmark list; position 0 is the root bookmark entry
 */
public final class BookmarkListAdapter extends BaseAdapter {
	final BookmarkEditView editView;
	
	public ArrayList<Bookmark> bookmarks;

	public BookmarkListAdapter(BookmarkEditView editView, ArrayList a) {
		super();
		this.editView = editView;
		this.bookmarks = a;
		
		// Selects the first position whose bookmark id equals parentId, or 0 when none does.
		final int count = getCount();
		editView.itemId = 0;
		for (int i = 0; i < count; i++) {
			if (getBookmark(i).id == editView.parentId) {
				editView.itemId = i;
				break;
			}
		}
	}
	
	private Bookmark getBookmark(int position) {
		// A null or empty list, or position 0, yields a new Bookmark for the first row.
		if (bookmarks == null || (bookmarks.size() == 0) || position == 0)
			return new Bookmark();

		return bookmarks.get(position - 1);
	}
	
	@Override
	public final int getCount() {
		// One row per bookmark plus the first row: for example, 3 bookmarks give 4 rows, and a
		// null or empty list gives 1.
		if (bookmarks != null && bookmarks.size() > 0) {
			return bookmarks.size() + 1;
		}
		
		return 1;
	}
	
	@Override
	public final Object getItem(int position) {
		return getBookmark(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(editView.context).inflate(R.layout.bookmark_item, null);
		}
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.bookmark_image);
		TextView textView = (TextView) convertView.findViewById(R.id.bookmark_name);
		ImageView checkView = (ImageView) convertView.findViewById(R.id.bookmark_checkImage);
		
		// Default text colors are cached on the row under bookmark_name, so a recycled row that
		// was grayed gets its original colors back.
		ColorStateList defaultColors = (ColorStateList) convertView.getTag(R.id.bookmark_name);
		if (defaultColors == null) {
			defaultColors = textView.getTextColors();
			convertView.setTag(R.id.bookmark_name, defaultColors);
		}
		textView.setTextColor(defaultColors);
		convertView.setEnabled(true);
		
		checkView.setVisibility(editView.itemId == position ? View.VISIBLE : View.GONE);
		if (position == 0) {
			imageView.setImageResource(R.drawable.icon_app);
			textView.setText(R.string.bookmark);
			
			convertView.setTag(Integer.valueOf(0));
		} else {
			// Rows past the first map to folderItems at position - 1; for example, position 2
			// reads index 1.
			Bookmark bookmark = editView.folderItems.get(position - 1);
			textView.setText(bookmark.name);
			
			imageView.setImageResource(R.drawable.icon_app);
			
			// The tag is the bookmark id (0 for the first row), which the save listener reads as
			// parentId.
			convertView.setTag(bookmark.id);
			if (bookmark.id == editView.editingId) {
				textView.setTextColor(Color.GRAY);
				convertView.setEnabled(false);
				convertView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				convertView.setEnabled(true);
			}
		}
		
		return convertView;
	}
}
