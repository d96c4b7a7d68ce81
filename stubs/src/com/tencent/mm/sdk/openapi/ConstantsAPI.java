/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

/** Request and response types. */
public interface ConstantsAPI {
	int COMMAND_SENDMESSAGE_TO_WX = 2;
}
