package com.android.libs.share;

/**
 * Bound account: token, Sina uid or Tencent openid, nick name, and the time (ms) the token
 * expires, 0 when unknown.
 */
public class WeiboAcount {
	public String accessToken;
	public String accountId;
	public String nickName;
	public long expiresTime;
}
