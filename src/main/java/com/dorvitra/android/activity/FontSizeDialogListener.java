/*
 * Records the item tapped in the font-size dialog as the activity's fontSizeIndex, which
 * FontSizeSaveListener writes to config later.
 */
package com.dorvitra.android.activity;

import android.content.DialogInterface;

final class FontSizeDialogListener implements DialogInterface.OnClickListener {
	final SettingClickListener owner;

	FontSizeDialogListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.fontSizeIndex = which;
	}
}
