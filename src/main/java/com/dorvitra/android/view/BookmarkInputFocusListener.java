/*
 * Keeps the soft keyboard tied to focus: gaining focus forces the keyboard open for the view, and
 * losing focus hides it using the view's window token.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BookmarkInputFocusListener implements View.OnFocusChangeListener {
	final BookmarkEditView editView;
	BookmarkInputFocusListener(BookmarkEditView editView) {
		super();
		this.editView = editView;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			((InputMethodManager)editView.context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		} else {
			((InputMethodManager)editView.context.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
