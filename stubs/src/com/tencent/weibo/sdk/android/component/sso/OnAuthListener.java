/*
 * Stand-in for the Tencent weibo SDK's sign-in listener (see AuthHelper).
 */
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {

	/** Signed in as the account name, with its token. */
	void onAuthPassed(String name, WeiboToken token);
}
