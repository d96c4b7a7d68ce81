/*
 * Updates the compose screen's remaining-character counter as the text changes, where the
 * remaining count is 140 minus SendWeiboMessageActivity.countWeiboLength of the text. The send
 * button is enabled only while the count is zero or more, and the counter turns red once it goes
 * negative.
 */
package com.dorvitra.android.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvitra.android.R;

final class WeiboTextWatcher implements TextWatcher {

    private final SendWeiboMessageActivity activity;

    WeiboTextWatcher(SendWeiboMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start,
                                        final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start,
                                    final int before, final int count) {
        // Example: a text whose counted length is 150 gives -10, which disables the button and
        // shows -10 in red.
        final int res = 140 - SendWeiboMessageActivity.countWeiboLength(s);
        if (this.activity.rightButton != null) {
            this.activity.rightButton.setEnabled(res >= 0);
        }
        this.activity.remainCount.setText(String.valueOf(res));
        this.activity.remainCount.setTextColor(this.activity.getResources()
                .getColor(
                        res >= 0 ? R.color.color_tabsubbar_selecttextcolor
                                : R.color.color_red));
    }
}
