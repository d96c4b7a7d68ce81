/*
 * Handles the picture viewer toolbar: back, set as wallpaper, save to gallery and share. Each
 * image action works on the page view the adapter has cached for the pager's current position, and
 * stops quietly when the adapter, the pager or that view is missing. Wallpaper either asks first
 * through a dialog handled by WallpaperDialogListener or applies at once, depending on the
 * config_onekey_setwallpaper setting that the dialog's checkbox toggles. Exceptions inside the
 * image actions are swallowed, so a failing action just does nothing.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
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

final class NewPicToolbarListener implements View.OnClickListener {
	final NewPicDetailActivity activity;

	NewPicToolbarListener(final NewPicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Every button, back included, is ignored until bottomMenu exists.
		if (this.activity.bottomMenu != null) {
			switch (view.getId()) {
			case R.id.tabitemback:
				this.activity.finish();
				break;
			case R.id.tabtemsetphonebg:
				// The analytics event is logged on each tap, before checking that an image is
				// available.
				AnalyticsHelper.onEvent(this.activity, "event_setwallpaper", "");
				if ((this.activity.picItem == null)
						|| (this.activity.picPager == null)) {
					break;
				}
				try {
					// Only the cached view for the current page is used; if the adapter holds no
					// view for that position the tap does nothing.
					NewItemPicView picView = (NewItemPicView) this.activity.picItem
							.getCachedView(this.activity.picPager
									.getCurrentItem());
					if (picView == null) {
						break;
					}
					Bitmap bitmap = picView.getBitmap2();
					// A page whose bitmap has not loaded yet shows a tip instead.
					if (bitmap == null) {
						UiHelper.showToast(
								this.activity,
								this.activity
										.getString(R.string.image_loadempty_tips),
								80);
						break;
					}
					// The default setting of 0 shows the confirmation dialog; any other value sets
					// the wallpaper at once.
					if (UpgradeSettings.getConfigInt(
							"config_onekey_setwallpaper", 0) == 0) {
						// One listener serves the OK, cancel and checkbox views and tells them
						// apart by id.
						DialogBuilder dialogBuilder = new DialogBuilder(
								this.activity,
								R.layout.dialog_onekeysetwallpaper_layout);
						ImageView checkbox = (ImageView) dialogBuilder
								.findView(R.id.checkbox);
						WallpaperDialogListener wallpaperDialogListener = new WallpaperDialogListener(
								this, dialogBuilder, bitmap,
								checkbox);
						dialogBuilder.findView(R.id.ok).setOnClickListener(
								wallpaperDialogListener);
						dialogBuilder.findView(R.id.cancle)
								.setOnClickListener(
										wallpaperDialogListener);
						dialogBuilder.findView(R.id.checkboxLayout)
								.setOnClickListener(
										wallpaperDialogListener);
						dialogBuilder.setWidth(Utility.getWidth());
						dialogBuilder.showSendDialog().show();
					} else {
						NewPicDetailActivity.setPhoneWallpaper(this.activity,
								bitmap);
					}
				} catch (Throwable e) {
				}
				break;
			case R.id.tabtemsavephoto:
				AnalyticsHelper.onEvent(this.activity, "event_savepictophone", "");
				if ((this.activity.picItem == null)
						|| (this.activity.picPager == null)) {
					break;
				}
				try {
					NewItemPicView picView = (NewItemPicView) this.activity.picItem
							.getCachedView(this.activity.picPager
									.getCurrentItem());
					if (picView == null) {
						break;
					}
					Bitmap bitmap = picView.getBitmap2();
					if (bitmap == null) {
						UiHelper.showToast(
								this.activity,
								this.activity
										.getString(R.string.image_loadempty_tips),
								80);
						break;
					}
					// insertImage adds the bitmap to the device's image store with an empty title
					// and description and returns the new content URI as a string, or null on
					// failure.
					String savedUri = null;
					try {
						savedUri = MediaStore.Images.Media.insertImage(
								this.activity.getContentResolver(),
								bitmap, "", "");
					} catch (Throwable e) {
					} finally {
						// The finally block always shows a result: a null or empty URI, including
						// after an exception, gives the failure message.
						int messageId = StringUtil.stringIsEmpty(savedUri) ? R.string.submenu_item_savapic_faild
								: R.string.submenu_item_savapic_success;
						UiHelper.showToast(this.activity,
								this.activity.getString(messageId), 80);
					}
				} catch (Throwable e) {
				}
				break;
			case R.id.tabitemshare://分享活动
				if ((this.activity.picItem == null)
						|| (this.activity.picPager == null)) {
					break;
				}
				try {
					NewItemPicView picView = (NewItemPicView) this.activity.picItem
							.getCachedView(this.activity.picPager
									.getCurrentItem());
					if (picView == null) {
						break;
					}
					// The title is taken from the top view's title text; sharing goes ahead if
					// either the title or the image URL is non-empty, and stops with a tip only
					// when both are empty.
					String title = "";
					if (this.activity.topView != null) {
						title = UiHelper.getTextString(this.activity.topView
								.getTitleView());
					}
					String imageUrl = picView.getImageUrl();
					if ((StringUtil.stringIsEmpty(title))
							&& (StringUtil.stringIsEmpty(imageUrl))) {
						UiHelper.showToast(
								this.activity,
								this.activity
										.getString(R.string.image_loadempty_tips),
								80);
						break;
					}
					// 8 is View.GONE; the shadow bar hidden by PicShadowClickListener is shown
					// again before the share menu opens.
					if ((this.activity.bottomBar != null)
							&& (this.activity.bottomBar.getVisibility() == 8)) {
						this.activity.bottomBar.setVisibility(View.VISIBLE);
					}
					this.activity.bottomMenu.showWeiboMenu(title, imageUrl);
				} catch (Throwable e) {
				}
				break;
			default:
				break;
			}
		}
	}
}
