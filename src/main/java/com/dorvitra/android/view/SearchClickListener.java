/*
 * Handles the search bar's two buttons and always hides the keyboard first. The clear button
 * empties the text and hides itself. The search button hands the current text to the bar's
 * listener, if one is set.
 */
package com.dorvitra.android.view;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final SearchBar searchBar;

    SearchClickListener(final SearchBar searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onClick(final View v) {
        this.searchBar.hideKeyboard();
        if (v == this.searchBar.clearButton) {
            if (this.searchBar.editText != null) {
                this.searchBar.editText.setText("");
            }
            if (this.searchBar.clearButton != null) {
                this.searchBar.clearButton.setVisibility(View.INVISIBLE);
            }
        } else if (v == this.searchBar.searchButton) {
            if (this.searchBar.listener != null) {
                // editText must be non-null whenever a listener is set, because it is read here
                // without a check.
                this.searchBar.listener.onSearch(this.searchBar.editText.getText().toString());
            }
        }
    }
}
