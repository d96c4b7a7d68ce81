/*
 * Stand-in for the Sina weibo SDK's sign-in listener (see sso/SsoHandler).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {

	/** Signed in; values hold access_token, uid and expires_in (seconds), read by Oauth2AccessToken. */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(Exception e);
}
