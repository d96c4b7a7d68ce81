/*
 * Handles taps on the picture-detail menu: set the current picture as wallpaper, save it to the
 * device image store, open the share menu, or finish the screen. Each of the three picture actions
 * finds the page on screen by asking activity.loader for the cached view at viewPager's current
 * item. It casts that view to NewItemPicView and reads its bitmap or image URL, inside a try that
 * drops any Throwable. Setting a wallpaper goes through a confirm dialog run by
 * WallpaperConfirmClickListener while config_onekey_setwallpaper is 0; otherwise it goes straight
 * to setWallpaperBitmap.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.view.NewItemPicView;
import com.dorvitra.android.widget.DialogBuilder;

final class PicDetailClickListener implements View.OnClickListener {

    /**
     * Package-visible so WallpaperConfirmClickListener can call setWallpaperBitmap through its
     * parent reference.
     */
    final PicDetailActivity activity;

    PicDetailClickListener(PicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // With no bottom menu every tap is ignored, including the back tap.
        if (this.activity.bottomMenu == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tabtemsetphonebg :
                // The analytics event is sent on every tap, before checking whether a picture is
                // available.
                AnalyticsHelper.onEvent(this.activity,
                        "event_setwallpaper", "");
                // Both loader and viewPager are needed to find the current page; if either is
                // null, the tap does nothing beyond the event.
                if ((this.activity.loader != null)
                        && (this.activity.viewPager != null)) {
                    try {
                        // getCachedView can return null, in which case nothing happens; a view of
                        // another type fails the cast, and the catch below swallows the exception.
                        final NewItemPicView itemPicView = (NewItemPicView) this.activity.loader
                                .getCachedView(this.activity.viewPager
                                        .getCurrentItem());
                        if (itemPicView != null) {
                            final Bitmap bitmap = itemPicView.getBitmap();
                            if (bitmap != null) {
                                // 0, which is also the default when the setting is unset, means
                                // confirm first; any other stored value sets the wallpaper without
                                // asking.
                                if (UpgradeSettings
                                        .getConfigInt(
                                                "config_onekey_setwallpaper",
                                                0) == 0) {
                                    final DialogBuilder dialog = new DialogBuilder(
                                            this.activity,
                                            R.layout.dialog_onekeysetwallpaper_layout);
                                    // The checkbox view is handed to the listener so it can show
                                    // the flag's new state when its row is tapped.
                                    final ImageView checkBox = (ImageView) dialog
                                            .findView(R.id.checkbox);
                                    // One listener instance serves OK, cancel and the checkbox
                                    // row, and tells them apart by view id.
                                    final WallpaperConfirmClickListener activity = new WallpaperConfirmClickListener(this, dialog, bitmap, checkBox);
                                    dialog.findView(R.id.ok).setOnClickListener(activity);
                                    dialog.findView(R.id.cancle).setOnClickListener(activity);
                                    dialog.findView(R.id.checkboxLayout).setOnClickListener(activity);
                                    dialog.setWidth(Utility.getWidth());
                                    dialog.showSendDialog().show();
                                } else {
                                    this.activity.setWallpaperBitmap(bitmap);
                                }
                            } else {
                                // When the view holds no bitmap, the empty-image toast is shown
                                // instead.
                                UiHelper.showToast(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.image_loadempty_tips),
                                        Gravity.BOTTOM);
                            }
                        }
                    } catch (final Throwable e) {
                    }
                }
                break;
            case R.id.tabtemsavephoto :
                AnalyticsHelper
                        .onEvent(this.activity, "event_savepictophone", "");
                if ((this.activity.loader != null)
                        && (this.activity.viewPager != null)) {
                    try {
                        final NewItemPicView itemPicView = (NewItemPicView) this.activity.loader
                                .getCachedView(this.activity.viewPager
                                        .getCurrentItem());
                        if (itemPicView != null) {
                            final Bitmap bitmap = itemPicView.getBitmap();
                            if (bitmap != null) {
                                // Stays null if insertImage throws, so an exception counts as a
                                // failed save.
                                String result = null;
                                try {
                                    // insertImage adds the bitmap with an empty title and
                                    // description and returns the new item's URI string, or null
                                    // when it fails.
                                    result = MediaStore.Images.Media.insertImage(
                                            this.activity.getContentResolver(),
                                            bitmap, "", "");
                                } catch (final Throwable e2) {
                                }
                                // A null or empty result picks the failure message; anything else
                                // picks the success message.
                                UiHelper.showToast(
                                        this.activity,
                                        this.activity
                                                .getString(StringUtil
                                                        .stringIsEmpty(result) ? R.string.submenu_item_savapic_faild
                                                        : R.string.submenu_item_savapic_success),
                                        Gravity.BOTTOM);
                            } else {
                                UiHelper.showToast(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.image_loadempty_tips),
                                        Gravity.BOTTOM);
                            }
                        }
                    } catch (final Throwable e) {
                    }
                }
                break;
            case R.id.tabitemshare :
                if ((this.activity.loader != null)
                        && (this.activity.viewPager != null)) {
                    try {
                        final NewItemPicView itemPicView = (NewItemPicView) this.activity.loader
                                .getCachedView(this.activity.viewPager
                                        .getCurrentItem());
                        if (itemPicView != null) {
                            // The share text defaults to empty and is read from the description
                            // view when that view exists.
                            String tag = "";
                            if (this.activity.indicatorView != null) {
                                tag = UiHelper
                                        .getTextString(this.activity.indicatorView);
                            }
                            final String url = itemPicView.getImageUrl();
                            // Sharing needs text or an image URL; the toast appears only when both
                            // are empty, so a URL with no text still shares.
                            if (StringUtil.stringIsEmpty(tag)
                                    && StringUtil.stringIsEmpty(url)) {
                                UiHelper.showToast(
                                        this.activity,
                                        this.activity
                                                .getString(R.string.image_loadempty_tips),
                                        Gravity.BOTTOM);
                            } else {
                                // The overlay is shown before the share menu if it was GONE; an
                                // INVISIBLE overlay is left as it is.
                                if ((this.activity.overlayView != null)
                                        && (this.activity.overlayView
                                        .getVisibility() == View.GONE)) {
                                    this.activity.overlayView
                                            .setVisibility(View.VISIBLE);
                                }
                                this.activity.bottomMenu.showWeiboMenu(tag, url);
                            }
                        }
                    } catch (final Throwable e) {
                    }
                }
                break;
            case R.id.tabitemback :
                this.activity.finish();
                break;
        }
    }
}
