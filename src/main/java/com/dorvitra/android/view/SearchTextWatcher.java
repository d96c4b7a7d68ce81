/*
 * Keeps the search bar's clear button in step with the text. The button is visible when the field
 * has text, INVISIBLE when the field is empty, and untouched when the bar has no clear button.
 * Only afterTextChanged does any work.
 */
package com.dorvitra.android.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {

    final SearchBar searchBar;

    SearchTextWatcher(final SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    public final void afterTextChanged(Editable editable) {
        // This reads the text from the bar's editText rather than from the Editable passed in.
        // editText must therefore be non-null whenever a clear button exists.
        if (this.searchBar.clearButton != null && !TextUtils.isEmpty(this.searchBar.editText.getText()))
            this.searchBar.clearButton.setVisibility(View.VISIBLE);
        else if (this.searchBar.clearButton != null)
            this.searchBar.clearButton.setVisibility(View.INVISIBLE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {}

}
