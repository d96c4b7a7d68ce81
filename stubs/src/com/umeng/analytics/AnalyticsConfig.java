/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Analytics settings: the app key from the manifest meta-data UMENG_APPKEY, and encryption. */
public class AnalyticsConfig {
	public static boolean sEncrypt = false;

	public static String getAppkey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData != null ? info.metaData.getString("UMENG_APPKEY") : null;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
