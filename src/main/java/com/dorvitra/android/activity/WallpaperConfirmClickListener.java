/*
 * One listener for the wallpaper confirm dialog's OK button, cancel button and checkbox row, told
 * apart by view id. OK dismisses the dialog and passes the captured bitmap to the activity's
 * setWallpaperBitmap; cancel only dismisses. The checkbox row flips config_onekey_setwallpaper and
 * mirrors it in the checkbox's selected state. Once the setting is "1", PicDetailClickListener
 * sets wallpapers without showing this dialog.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.DialogBuilder;

final class WallpaperConfirmClickListener implements View.OnClickListener {
    final PicDetailClickListener parent;
    final DialogBuilder dialog;
    final Bitmap bitmap;
    final ImageView checkBox;

    WallpaperConfirmClickListener(PicDetailClickListener activity, DialogBuilder dialog, Bitmap bitmap, ImageView checkBox) {
        this.parent = activity;
        this.dialog = dialog;
        this.bitmap = bitmap;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                this.dialog.dismiss();
                this.parent.activity.setWallpaperBitmap(this.bitmap);
                break;
            case R.id.cancle:
                this.dialog.dismiss();
                break;
            case R.id.checkboxLayout:
                // A stored 0, or no value, becomes "1"; any other value becomes "0".
                if (UpgradeSettings.getConfigInt("config_onekey_setwallpaper", 0) == 0) {
                    UpgradeSettings.setConfig("config_onekey_setwallpaper", "1");
                    this.checkBox.setSelected(true);
                } else {
                    UpgradeSettings.setConfig("config_onekey_setwallpaper", "0");
                    this.checkBox.setSelected(false);
                }
                break;
        }
    }
}
