/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (only the members the
 * app calls). There is no analytics server here: events and session calls are written to the
 * Android log under the tag "MobclickAgent". The online config parameters come from the plain
 * properties file com/umeng/analytics/online_config.properties on the class path (kept in
 * stubs/src); it holds the "upgrade" parameter that the upgrade check reads.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static final String CONFIG_FILE = "online_config.properties";

	private static Properties params;

	private static UmengOnlineConfigureListener configListener;

	/**
	 * Value of an online parameter, or "" when it is not set.
	 */
	public static synchronized String getConfigParams(Context context, String key) {
		if (params == null)
			params = loadParams();
		return params.getProperty(key, "");
	}

	/**
	 * Reads the parameters again and hands them to the listener on the main thread, as an update
	 * from the server would arrive; the listener may be set just after this call.
	 */
	public static void updateOnlineConfig(Context context) {
		final Properties loaded = loadParams();
		synchronized (MobclickAgent.class) {
			params = loaded;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengOnlineConfigureListener listener = configListener;
				if (listener != null)
					listener.onDataReceived(new JSONObject(new HashMap<Object, Object>(loaded)));
			}
		});
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		configListener = listener;
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + " label=" + label);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> param) {
		Log.d(TAG, "event " + eventId + " " + param);
	}

	public static void onEventBegin(Context context, String eventId) {
		Log.d(TAG, "begin " + eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		Log.d(TAG, "end " + eventId);
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		Log.d(TAG, "event " + eventId + " label=" + label + " duration=" + duration);
	}

	public static void onKVEventBegin(Context context, String eventId, HashMap<String, String> param, String label) {
		Log.d(TAG, "begin " + eventId + " label=" + label + " " + param);
	}

	public static void onKVEventEnd(Context context, String eventId, String label) {
		Log.d(TAG, "end " + eventId + " label=" + label);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onKillProcess(Context context) {
		Log.d(TAG, "kill process");
	}

	public static void reportError(Context context, String error) {
		Log.d(TAG, "error " + error);
	}

	public static void reportError(Context context, Throwable e) {
		Log.d(TAG, "error", e);
	}

	private static Properties loadParams() {
		Properties loaded = new Properties();
		InputStream in = MobclickAgent.class.getResourceAsStream(CONFIG_FILE);
		if (in != null) {
			try {
				loaded.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (Exception e) {
				Log.w(TAG, "cannot read " + CONFIG_FILE, e);
			}
		}
		return loaded;
	}
}
