/*
 * Receives Umeng online configuration as a JSON object and stores each string value under its key
 * through BaseSetting.setOnlineConfig. When a callback was supplied, every value with a non-empty
 * key is also collected into a map, which is passed to the callback. For null or empty JSON the
 * callback still runs and receives null. Any exception from parsing, storing or the callback is
 * caught and dropped.
 */
package com.android.libs.utils;

import com.android.libs.common.BaseSetting;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

final class OnlineConfigListener implements UmengOnlineConfigureListener {

    final AnalyticsHelper.UpdateOnlineConfigBack callback;

    OnlineConfigListener(AnalyticsHelper.UpdateOnlineConfigBack cb0) {
        super();
        callback = cb0;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        try {
            HashMap<String, Object> cloudData = null;
            if (data != null && data.length() > 0) {
                Iterator<String> sIterator = data.keys();
                if (callback != null) {
                    // The map is built only when there is a callback to receive it, so cloudData
                    // stays null otherwise.
                    cloudData = new HashMap<String, Object>();
                }
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    if (!StringUtil.stringIsEmpty(key)) {
                        Object val = data.get(key);
                        // Non-string values such as numbers or nested objects are not stored in
                        // settings, but they still go into the callback map.
                        if (val != null && val instanceof String) {
                            BaseSetting.setOnlineConfig(key, (String) val);
                        }
                        if (cloudData != null) {
                            cloudData.put(key, val);
                        }
                    }
                }
            }
            // This also runs when the data was null or empty, in which case the callback gets a
            // null map.
            if (callback != null) {
                callback.updateOnlineConfigCallback(cloudData);
            }
        } catch (Exception e) {
        }
    }
}
