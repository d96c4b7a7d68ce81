/*
 * Callback pair that receives a parsed result or a failure, with the caller's context.
 */
package com.android.libs.share.weibo;

public interface IWeiboCallback {
	void onSuccess(Object context, Object data);

	void onFailed(Object context);
}
