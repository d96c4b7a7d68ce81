/*
 * Records each row picked in the play-interval single-choice list in the activity's
 * playIntervalIndex; the value is only saved when FastPlayOkListener runs.
 */
package com.dorvitra.android.activity;

import android.content.DialogInterface;

final class FastPlayItemSelectListener implements DialogInterface.OnClickListener {
    private final SettingClickListener owner;

    FastPlayItemSelectListener(SettingClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final DialogInterface itemDialog,
                              final int index) {
        owner.activity.playIntervalIndex = index;
    }
}
