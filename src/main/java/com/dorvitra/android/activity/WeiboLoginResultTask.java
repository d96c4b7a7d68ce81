/*
 * Refreshes the settings row for the Weibo type named by the login result. A result equal to
 * SinaWeibo's or TencetWeibo's enum name refreshes that row, and anything else, null included,
 * changes nothing.
 */
package com.dorvitra.android.activity;

import com.android.libs.share.WeiboType;

final class WeiboLoginResultTask implements Runnable {
	final SettingActivity activity;
	final Object result;

	WeiboLoginResultTask(SettingActivity activity, Object result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		if (WeiboType.SinaWeibo.name().equals(result)) {
			SettingActivity.refreshSinaWeiboRow(activity);
		} else if (WeiboType.TencetWeibo.name().equals(result)) {
			SettingActivity.refreshTencentWeiboRow(activity);
		}
	}
}
