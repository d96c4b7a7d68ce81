/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (only the members the app
 * calls, plus isPushStopped to read the state back). There is no push server here, so no message
 * ever arrives; the stand-in keeps whether push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	/** Bundle key of the JSON payload in an opened-notification intent. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	private static boolean debugMode = false;

	private static boolean stopped = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode)
			Log.d(TAG, "init " + context.getPackageName());
	}

	/** With no push server no notification is ever shown, so its look and count go unused. */
	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static void onResume(Context context) {
		if (debugMode)
			Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		if (debugMode)
			Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}
}
