/*
 * Debug, error and warning logging through android.util.Log that stays silent unless the static
 * DEBUG flag is true, and drops messages StringUtil.stringIsEmpty reports empty.
 */
package com.android.libs.utils;

import android.util.Log;

public class LogUtil {
	public static boolean DEBUG = false;

	public static void LogD(String tag, String msg) {
		if (DEBUG && !StringUtil.stringIsEmpty(msg)) {
			Log.d(tag, msg);
		}
	}
	
	public static void LogE(String tag, String msg) {
		if (DEBUG && !StringUtil.stringIsEmpty(msg)) {
			Log.e(tag, msg);
		}
	}
	public static void LogW(String tag, String msg) {
		if (DEBUG && !StringUtil.stringIsEmpty(msg)) {
			Log.w(tag, msg);
		}
	}
}
