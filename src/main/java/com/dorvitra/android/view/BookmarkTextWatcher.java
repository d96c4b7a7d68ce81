/*
 * Refreshes the edit view's save button state once each edit to the watched field is complete; the
 * other two TextWatcher callbacks do nothing.
 */
package com.dorvitra.android.view;

import android.text.Editable;
import android.text.TextWatcher;

final class BookmarkTextWatcher implements TextWatcher {
final BookmarkEditView editView;
	
	BookmarkTextWatcher(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void afterTextChanged(Editable s) {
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
