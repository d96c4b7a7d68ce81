/*
 * Records the item tapped in the video-source dialog as the activity's videoSourceIndex, which
 * SourceVdSaveListener persists later.
 */
package com.dorvitra.android.activity;

import android.content.DialogInterface;

final class SourceVdDialogListener implements DialogInterface.OnClickListener {
	final SettingClickListener owner;

	SourceVdDialogListener(SettingClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.videoSourceIndex = which;
	}
}
