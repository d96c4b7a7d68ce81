/*
 * Moves the bookmark folder selection: a click on an enabled row records its position in the edit
 * view and shows the check mark only on the row whose tag matches the clicked one.
 */
package com.dorvitra.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.dorvitra.android.R;

final class BookmarkItemClickListener implements AdapterView.OnItemClickListener {
	final BookmarkEditView editView;
	
	BookmarkItemClickListener(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Disabled rows, such as the adapter's row for the bookmark being edited, cannot be
		// chosen.
		if (!view.isEnabled()) {
			return;
		}
		editView.itemId = position;
		
		int count = editView.listView.getCount();
		for (int i = 0; i < count; i++) {
			View child = editView.listView.getChildAt(i);
			// getChildAt returns null past the attached children, so those indices are skipped.
			if (child == null) {
				continue;
			}
			
			if (child.getTag() == view.getTag()) {
				child.findViewById(R.id.bookmark_checkImage).setVisibility(View.VISIBLE);
			} else {
				child.findViewById(R.id.bookmark_checkImage).setVisibility(View.GONE);
			}
		}
	}
}
