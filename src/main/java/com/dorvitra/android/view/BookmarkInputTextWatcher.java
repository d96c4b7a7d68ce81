/*
 * Re-evaluates the edit view's save button after every change to the watched text; the before and
 * during callbacks do nothing.
 */
package com.dorvitra.android.view;

import android.text.Editable;
import android.text.TextWatcher;

final class BookmarkInputTextWatcher implements TextWatcher {
final BookmarkEditView editView;
	
	BookmarkInputTextWatcher(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void afterTextChanged(Editable inputTitle) {
		// Runs once per edit, after the new text is in place.
		editView.updateSaveButton();
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
	
	}
}
