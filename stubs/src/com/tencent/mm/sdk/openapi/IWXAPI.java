/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/** The app's handle on WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Hands a reply intent from WeChat to the handler; false when the intent is not one. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
