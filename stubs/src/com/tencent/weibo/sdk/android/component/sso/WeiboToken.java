/*
 * Stand-in for the Tencent weibo SDK's WeiboToken: the token a sign-in hands back (see AuthHelper).
 */
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {

	public String accessToken;

	/** The account's open id, sent as openid with every API call. */
	public String openID;

	/** Seconds the token stays valid from sign-in. */
	public long expiresIn;
}
