/*
 * Handles the three controls of the wallpaper confirmation dialog. Cancel closes it, and OK closes
 * it and sets the captured bitmap as wallpaper. The checkbox row toggles the
 * config_onekey_setwallpaper setting and the checkbox's selected state.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;

final class WallpaperDialogListener implements View.OnClickListener {
	final NewPicToolbarListener parent;
	final DialogBuilder dialog;
	final Bitmap bitmap;
	final ImageView checkbox;

	WallpaperDialogListener(
			final NewPicToolbarListener parent,
			final DialogBuilder dialog,
			final Bitmap bitmap, final ImageView checkbox) {
		this.parent = parent;
		this.dialog = dialog;
		this.bitmap = bitmap;
		this.checkbox = checkbox;
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.cancle:
			this.dialog.dismiss();
			break;
		case R.id.ok:
			// The dialog is closed before the wallpaper call, so it closes whatever that call
			// does.
			this.dialog.dismiss();
			NewPicDetailActivity.setPhoneWallpaper(this.parent.activity, this.bitmap);
			break;
		// Setting the value to 1 makes later wallpaper taps in NewPicToolbarListener skip this
		// dialog; the dialog stays open while the checkbox is toggled.
		case R.id.checkboxLayout:
			if (UpgradeSettings.getConfigInt(
					"config_onekey_setwallpaper", 0) == 0) {
				UpgradeSettings
						.setConfig("config_onekey_setwallpaper", "1");
				this.checkbox.setSelected(true);
			} else {
				UpgradeSettings
						.setConfig("config_onekey_setwallpaper", "0");
				this.checkbox.setSelected(false);
			}
			break;
		}
	}
}
