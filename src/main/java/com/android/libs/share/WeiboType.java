package com.android.libs.share;

/**
 * Share and weibo services; name() is the value of the account bind events.
 */
public enum WeiboType {
	NONE, SinaWeibo, TencetWeibo, Weixin
}
