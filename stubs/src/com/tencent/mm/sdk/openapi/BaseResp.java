/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), only the members the app calls.
 * WeChat itself is another program; LocalWXAPI plays it (see there).
 */
package com.tencent.mm.sdk.openapi;

/** WeChat's answer to a request. */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public String transaction;

	public abstract int getType();
}
