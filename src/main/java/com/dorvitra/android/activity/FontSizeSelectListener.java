/*
 * Close handler for the font-size dialog that sets the activity's fontSizeIndex back to the value
 * read when SettingClickListener opened the dialog.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class FontSizeSelectListener implements View.OnClickListener {
    private final SettingClickListener owner;
    private final int value;

    FontSizeSelectListener(SettingClickListener owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(final View v) {
        this.owner.activity.fontSizeIndex = value;
    }
}
