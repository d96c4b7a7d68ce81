/*
 * Records the item tapped in the decode dialog as the activity's decodeIndex, which
 * PlayDecodeSaveListener persists later.
 */
package com.dorvitra.android.activity;

import android.content.DialogInterface;

final class PlayDecodeDialogListener implements DialogInterface.OnClickListener {
	final SettingClickListener owner;

	PlayDecodeDialogListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.decodeIndex = which;
	}
}
