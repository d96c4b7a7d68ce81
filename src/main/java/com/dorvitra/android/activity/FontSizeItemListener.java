/*
 * On a tap, sets fontSizeIndex to the value fixed at construction; nothing is saved until
 * FontSizeSaveListener runs.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class FontSizeItemListener implements View.OnClickListener {
	final SettingClickListener owner;
	final int value;

	FontSizeItemListener(SettingClickListener owner, int value) {
		this.owner = owner;
		this.value = value;
	}

	@Override
	public final void onClick(View v) {
		owner.activity.fontSizeIndex = value;
	}
}
