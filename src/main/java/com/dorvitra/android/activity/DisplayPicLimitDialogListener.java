/*
 * Records the item tapped in the picture-display dialog as the activity's picDisplayIndex, which
 * DisplayPicLimitSaveListener persists later.
 */
package com.dorvitra.android.activity;

import android.content.DialogInterface;

final class DisplayPicLimitDialogListener implements DialogInterface.OnClickListener {
	final SettingClickListener owner;

	DisplayPicLimitDialogListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.picDisplayIndex = which;
	}
}
