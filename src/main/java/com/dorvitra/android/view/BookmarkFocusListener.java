/*
 * Shows the soft keyboard for a view when it gains focus. When focus leaves, it hides the keyboard
 * from that view's window, using the edit view's context to reach the input method service.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class BookmarkFocusListener implements View.OnFocusChangeListener {
	final BookmarkEditView editView;
	BookmarkFocusListener(BookmarkEditView editView) {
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
