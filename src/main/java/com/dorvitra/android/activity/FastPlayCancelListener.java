/*
 * Cancel-button handler for the play-interval dialog that sets the activity's playIntervalIndex
 * back to the index captured when the dialog opened.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class FastPlayCancelListener implements View.OnClickListener {
    private final SettingClickListener owner;
    private final int value;

    FastPlayCancelListener(SettingClickListener owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(final View view) {
        owner.activity.playIntervalIndex = value;
    }
}
