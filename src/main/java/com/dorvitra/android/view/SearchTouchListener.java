/*
 * On any touch of the search bar, gives the edit field input focus. If the bar is active and has a
 * listener, it also forces the soft keyboard open. Returning false leaves the event unconsumed, so
 * the touched view still gets its normal handling.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchTouchListener implements View.OnTouchListener {

    final SearchBar searchBar;
    SearchTouchListener(final SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (this.searchBar.editText != null) 
            this.searchBar.editText.requestInputFocus();
        if (this.searchBar.listener != null && this.searchBar.active && this.searchBar.editText != null) {
            ((InputMethodManager) this.searchBar.editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).showSoftInput(this.searchBar.editText,  InputMethodManager.SHOW_FORCED);
        }
        return false;
    }

}
