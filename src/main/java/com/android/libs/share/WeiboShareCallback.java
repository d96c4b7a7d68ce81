package com.android.libs.share;

/**
 * Result of MRWeibo.shareMessage.
 */
public interface WeiboShareCallback {
	void onShareSuccess(WeiboType type);

	void onShareFailed(WeiboType type, String message);
}
