/*
 * Stand-in for the Sina weibo SDK's Oauth2AccessToken: the token a sign-in hands back (see
 * sso/SsoHandler).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token = "";
	private String uid = "";
	private long expiresTime = 0;

	/**
	 * Reads access_token, uid and expires_in (seconds from now) from a sign-in result.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.token = values.getString("access_token", "");
			accessToken.uid = values.getString("uid", "");
			String expiresIn = values.getString("expires_in");
			if (!TextUtils.isEmpty(expiresIn))
				accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		return accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	/** When the token ends, in milliseconds since the epoch; 0 when unknown. */
	public long getExpiresTime() {
		return expiresTime;
	}

	/** True for a token that has not ended yet. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
