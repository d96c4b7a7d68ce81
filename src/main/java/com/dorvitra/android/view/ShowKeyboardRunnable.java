/*
 * Moves focus to the bookmark editor's name field and forces the soft keyboard open for it. It
 * does nothing while that field is null.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final BookmarkEditView editView;

	ShowKeyboardRunnable(BookmarkEditView view) {
		this.editView = view;
	}

	@Override
	public final void run() {
		if (editView.nameText != null) {
			editView.nameText.requestFocus();
			((InputMethodManager) editView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editView.nameText, InputMethodManager.SHOW_FORCED);
		}
	}
}
