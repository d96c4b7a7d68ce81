/*
 * Settings screen that shows each stored option on a row view and keeps the rows in sync with
 * UpgradeSettings. Every bind method reads its config value, draws it on the row and, when given a
 * listener, attaches it; the static refresh helpers call the same method with null, so only the
 * displayed state is redrawn. bindAllRows wires one shared SettingClickListener to every row, and
 * onAttachedToWindow posts a SettingRefreshRunnable through the handler. Weibo bind and unbind
 * results arrive through ObserverManager and are shown only while waitingWeiboBind is set.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.view.View;

import com.android.libs.CacheManager;
import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.view.RowTitleView;

public class SettingActivity extends BaseActivity implements MRObserver {
	/**
	 * Positions of the shown values within their resource arrays, updated each time the matching
	 * bind method runs.
	 */
	int fontSizeIndex = 0;
	int picDisplayIndex = 0;
	int playIntervalIndex = 0;
	int decodeIndex = 0;
	int videoSourceIndex = 0;
	/**
	 * Gate for notify: a notification is acted on only while this is true, and the first one
	 * received clears it.
	 */
	boolean waitingWeiboBind = false;

	private void bindPushRow(View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_display_openpush);
		if (rowView != null) {
			// A null listener keeps whatever listener the row already has, which is how the
			// refresh helpers redraw without rebinding.
			if (onclick != null) {
				rowView.setOnClickListener(onclick);
			}
			// Push defaults to on: a missing config_open_push reads as 1 and selects the row.
			rowView.setSelected(UpgradeSettings.getConfigInt(
					"config_open_push", 1) == 1);
		}
	}

	private void bindFontSizeRow(View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_display_detailfontsize);
		if (rowView != null) {
			if (onclick != null) {
				rowView.setOnClickListener(onclick);
			}
			// The stored value is used directly as an index, default 1 meaning the second entry of
			// setting_fontsize; a value outside the array throws ArrayIndexOutOfBoundsException.
			int pos = UpgradeSettings.getConfigInt(
					"config_font_size", 1);
			String[] categories = this.getResources().getStringArray(
					R.array.setting_fontsize);
			this.fontSizeIndex = pos;
			rowView.setDescription(categories[pos]);
		}
	}

	/**
	 * 绑定全部设置项及其点击事件
	 */
	static void bindAllRows(SettingActivity activity) {
		// One listener instance serves every row; the setting_system_checknewversion,
		// setting_other_feedback and setting_other_tome rows have no bind method and receive it
		// directly.
		SettingClickListener listener = new SettingClickListener(activity);
		activity.bindFontSizeRow(listener);
		activity.bindPushRow(listener);
		activity.bindWallpaperRow(listener);
		activity.bindPicDisplayRow(listener);
		activity.bindPlayIntervalRow(listener);
		activity.bindDecodeRow(listener);
		activity.bindVideoSourceRow(listener);
		activity.bindUpgradeRow(listener);
		activity.findViewById(R.id.setting_system_checknewversion).setOnClickListener(listener);
		activity.bindImageCacheRow(listener);
		activity.bindAllCacheRow(listener);
		activity.findViewById(R.id.setting_other_feedback).setOnClickListener(listener);
		activity.findViewById(R.id.setting_other_tome).setOnClickListener(listener);
		activity.bindSinaWeiboRow(listener);
		activity.bindTencentWeiboRow(listener);
	}

	/**
	 * 绑定一键壁纸开关
	 */
	final void bindWallpaperRow(android.view.View.OnClickListener onclick) {
		// Every bind method does nothing when its row is missing from the layout.
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_picture_setwallpaper);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// Wallpaper defaults to off: only a stored 1 selects the row.
			int value = UpgradeSettings.getConfigInt(
					"config_onekey_setwallpaper", 0);
			rowView.setSelected(value == 1);
		}
	}

	/**
	 * Redraws the font size row from config without touching its listener.
	 */
	static void refreshFontSizeRow(SettingActivity activity) {
		activity.bindFontSizeRow(null);
	}

	/**
	 * 绑定图片显示设置
	 */
	final void bindPicDisplayRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_picture_displayer);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// Stored as a 0-based index into setting_displaypic, default 1.
			int pos = UpgradeSettings.getConfigInt(
					"config_displaypic_limit", 1);
			String[] categories = this.getResources().getStringArray(
					R.array.setting_displaypic);
			this.picDisplayIndex = pos;
			rowView.setDescription(categories[pos]);
		}
	}

	static void refreshPushRow(SettingActivity activity) {
		activity.bindPushRow(null);
	}

	/**
	 * 绑定播放视频列表自动播放时间
	 */
	final void bindPlayIntervalRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_player_fastplay);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// The stored value is a number of seconds, not an index, with default 10.
			int pos = UpgradeSettings.getConfigInt(
					"config_player_interval", 10);
			// The position is found by matching text: 10 becomes "10s" and playIntervalIndex takes
			// the index of the equal entry; with no match the index keeps its previous value while
			// the row still shows "10s".
			String description = pos + "s";
			String[] categories = this.getResources().getStringArray(
					R.array.setting_plyerintervaldes);
			int length = categories.length;
			for (int i = 0; i < length; i++) {
				if (description.equals(categories[i])) {
					this.playIntervalIndex = i;
					break;
				}
			}
			rowView.setDescription(description);
		}
	}

	static void refreshWallpaperRow(SettingActivity activity) {
		activity.bindWallpaperRow(null);
	}

	/**
	 * 绑定播放器视频解码器开关
	 */
	final void bindDecodeRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_player_decode);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// 0-based index into setting_plyerdecode, default 0.
			int pos = UpgradeSettings.getConfigInt(
					"config_play_decode", 0);
			this.decodeIndex = pos;
			String[] categories = this.getResources().getStringArray(
					R.array.setting_plyerdecode);
			rowView.setDescription(categories[pos]);
		}
	}

	/**
	 * 绑定资讯图片缓存大小
	 */
	final void bindImageCacheRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_system_clearimagedownloaded);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// The cache size is read only when the row is bound, so the shown size changes only
			// when the row is bound again.
			long size = CacheManager.getImageCacheSize();
			rowView.setDescription(Utility.getFileSizeString(size));
		}
	}

	static void refreshPicDisplayRow(SettingActivity activity) {
		activity.bindPicDisplayRow(null);
	}

	/**
	 * 绑定资讯所有缓存大小
	 */
	final void bindAllCacheRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_system_clearalldownloaded);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			long size = CacheManager.getAllCacheSize();
			// Same as the image cache row, but with the size of all caches.
			rowView.setDescription(Utility.getFileSizeString(size));
		}
	}

	/**
	 * 绑定播放器视频源设定
	 */
	final void bindVideoSourceRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_player_vd);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// Stored 1-based, so 1 is subtracted: the default 3 becomes index 2 of
			// setting_videosourcevd, and a stored 0 would give -1 and throw.
			int pos = UpgradeSettings.getConfigInt(
					"config_source_vd", 3) - 1;
			this.videoSourceIndex = pos;
			String[] categories = this.getResources().getStringArray(
					R.array.setting_videosourcevd);
			rowView.setDescription(categories[pos]);
		}
	}

	static void refreshPlayIntervalRow(SettingActivity activity) {
		activity.bindPlayIntervalRow(null);
	}

	/**
	 * 绑定升级策略
	 */
	final void bindUpgradeRow(android.view.View.OnClickListener onclick) {
		RowTitleView rowView = (RowTitleView) findViewById(R.id.setting_system_upgrade);
		if (null != rowView) {
			if (null != onclick) {
				rowView.setOnClickListener(onclick);
			}
			// A boolean config, unlike the int switches above; upgrades default to enabled.
			boolean upgradeEnabled = UpgradeSettings.getConfigBoolean(
					"config_upgrade_enabled", true);
			rowView.setSelected(upgradeEnabled);
		}
	}
	
	final void bindSinaWeiboRow(android.view.View.OnClickListener onclick) {
		RowTitleView weiboView = (RowTitleView) findViewById(R.id.setting_other_sinaweibo);
		if (null != weiboView) {
			if (null != onclick) {
				weiboView.setOnClickListener(onclick);
			}
			// A missing Weibo instance counts as unbound.
			MRWeibo mrWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
					WeiboType.SinaWeibo);
			if (null != mrWeibo && mrWeibo.isAuthorized()) {
				weiboView
						.setDescription(R.string.setting_other_weibobind);
				// The tag stores the string resource id that was shown, so the row itself records
				// whether it last displayed bound or unbound.
				weiboView.setTag(R.string.setting_other_weibobind);
			} else {
				weiboView
						.setDescription(R.string.setting_other_weibounbind);
				weiboView.setTag(R.string.setting_other_weibounbind);
			}
		}
	}

	static void refreshDecodeRow(SettingActivity activity) {
		activity.bindDecodeRow(null);
	}

	final void bindTencentWeiboRow(android.view.View.OnClickListener onclick) {
		RowTitleView weiboView = (RowTitleView) findViewById(R.id.setting_other_tencentweibo);
		if (null != weiboView) {
			if (null != onclick) {
				weiboView.setOnClickListener(onclick);
			}
			MRWeibo mrWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
					WeiboType.TencetWeibo);
			if (null != mrWeibo && mrWeibo.isAuthorized()) {
				weiboView.setTag(R.string.setting_other_weibobind);
				weiboView.setDescription(R.string.setting_other_weibobind);
			} else {
				weiboView.setTag(R.string.setting_other_weibounbind);
				weiboView.setDescription(R.string.setting_other_weibounbind);
			}
		}
	}

	static void refreshVideoSourceRow(SettingActivity activity) {
		activity.bindVideoSourceRow(null);
	}

	static void refreshUpgradeRow(SettingActivity activity) {
		activity.bindUpgradeRow(null);
	}

	static void refreshImageCacheRow(SettingActivity activity) {
		activity.bindImageCacheRow(null);
	}

	static void refreshAllCacheRow(SettingActivity activity) {
		activity.bindAllCacheRow(null);
	}

	static void refreshSinaWeiboRow(SettingActivity activity) {
		activity.bindSinaWeiboRow(null);
	}

	static void refreshTencentWeiboRow(SettingActivity activity) {
		activity.bindTencentWeiboRow(null);
	}

	/**
	 * A null result message shows nothing; otherwise the message goes to a WeiboLoginResultTask on
	 * the handler's thread.
	 */
	private void showWeiboResult(Object errorMessage) {
		if (null != errorMessage && null != handler) {
			handler.post(new WeiboLoginResultTask(this, errorMessage));
		}
	}

	@Override
	public void notify(String name, Object sender, Object value) {
		// The flag is cleared for any notification name, so a name other than the two below still
		// ends the wait without showing anything.
		if (waitingWeiboBind) {
			waitingWeiboBind = false;
			if ("notify_weiboaccount_bindsuccess".equals(name)) {
				showWeiboResult(value);
			} else if ("notify_weiboaccount_unbindsucess".equals(name)) {
				showWeiboResult(value);
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (null != handler) {
			// Rows are bound after the window is attached, posted rather than run inline.
			handler.post(new SettingRefreshRunnable(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		this.topView = (CustomTopView) findViewById(R.id.topView);
		if (null != this.topView) {
			View rightView = this.topView.findViewById(R.id.Right);
			rightView.setOnClickListener(new SettingBackClickListener(this));
		}
		// Subscribes to both Weibo account results; onDestroy removes this observer, and notify
		// ignores them unless waitingWeiboBind is set.
		ObserverManager.getInstance().addObserver(
				"notify_weiboaccount_bindsuccess", this);
		ObserverManager.getInstance().addObserver(
				"notify_weiboaccount_unbindsucess", this);
	}

	@Override
	protected void onDestroy() {
		this.waitingWeiboBind = false;
		ObserverManager.getInstance().removeObserver(this);
		super.onDestroy();
	}
}
