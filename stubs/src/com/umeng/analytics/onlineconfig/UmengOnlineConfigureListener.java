/*
 * Stand-in for the Umeng analytics SDK's online-config listener (see MobclickAgent).
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

	/** Gets every online parameter as name/value pairs once an update has been read. */
	void onDataReceived(JSONObject data);
}
