package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * A search field with a clear button and a search button. Taps on the field bring up the keyboard
 * while the bar is active and has a listener; the clear button shows only while there is text.
 */
public class SearchBar extends LinearLayout {

    InputField editText;
    View clearButton;
    View searchButton;
    OnSearchListener listener;
    boolean active = true;

    public SearchBar(Context a_context) {
        this(a_context, null);
    }

    public SearchBar(Context a_context, AttributeSet a_attrs) {
        super(a_context, a_attrs);
        editText = new InputField(a_context);
        editText.setSingleLine(true);
        clearButton = new ImageButton(a_context);
        ((ImageButton) clearButton).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(View.INVISIBLE);
        searchButton = new ImageButton(a_context);
        ((ImageButton) searchButton).setImageResource(android.R.drawable.ic_menu_search);
        addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(clearButton);
        addView(searchButton);
        SearchClickListener clickListener = new SearchClickListener(this);
        clearButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        editText.addTextChangedListener(new SearchTextWatcher(this));
        editText.setOnTouchListener(new SearchTouchListener(this));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Told the field's text when the search button is tapped. */
    interface OnSearchListener {
        void onSearch(String text);
    }

    /** The bar's text field. */
    static final class InputField extends EditText {

        InputField(Context a_context) {
            super(a_context);
        }

        final void requestInputFocus() {
            setFocusableInTouchMode(true);
            requestFocus();
        }
    }
}
