/*
 * Static wrappers that forward analytics events, session pause and resume, error reports and
 * online configuration requests to MobclickAgent, passing the caller's context through. Most
 * methods map one to one onto a library call. The three-argument onEventDuration, resetSession and
 * the listener form of updateOnlineConfig each add a little logic or a fixed call order of their
 * own.
 */
package com.android.libs.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsHelper {

    /**
     * The callback that updateOnlineConfig wraps in an OnlineConfigListener; it receives a
     * parameter map.
     */
    public interface UpdateOnlineConfigBack {

        void updateOnlineConfigCallback(HashMap<String, Object> param);

    }

    public static String getConfigParams(Context context, String key) {
        return MobclickAgent.getConfigParams(context, key);
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> param) {
        MobclickAgent.onEvent(context, eventId, param);
    }

    public static void onEventBegin(Context context, String key) {
        MobclickAgent.onEventBegin(context, key);
    }

    /**
     * Sends the duration as the __ct__ parameter of an ordinary event instead of calling
     * MobclickAgent.onEventDuration; 1500 is sent as the string 1500.
     */
    public static void onEventDuration(Context context, String eventId, long duration) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("__ct__", String.valueOf(duration));
        MobclickAgent.onEvent(context, eventId, param);
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", label);
        param.put("__ct__", String.valueOf(duration));
        MobclickAgent.onEventDuration(context, eventId, label, duration);
    }

    public static void onEventEnd(Context context, String key) {
        MobclickAgent.onEventEnd(context, key);
    }

    public static void onKVEventBegin(Context context, String key, HashMap<String, String> param,
            String label) {
        MobclickAgent.onKVEventBegin(context, key, param, label);
    }

    public static void onKVEventEnd(Context context, String key, String label) {
        MobclickAgent.onKVEventEnd(context, key, label);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    public static void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    /**
     * Runs onKillProcess, onPause and onResume in this fixed order on one context.
     */
    public static void resetSession(Context context) {
        MobclickAgent.onKillProcess(context);
        MobclickAgent.onPause(context);
        MobclickAgent.onResume(context);
    }

    public static void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    /**
     * Issues the update request first, then registers a new OnlineConfigListener that wraps the
     * caller's callback; each call creates a new listener object.
     */
    public static void updateOnlineConfig(Context context, UpdateOnlineConfigBack listener) {
        MobclickAgent.updateOnlineConfig(context);
        OnlineConfigListener configListener = new OnlineConfigListener(listener);
        MobclickAgent.setOnlineConfigureListener(configListener);
    }
}
