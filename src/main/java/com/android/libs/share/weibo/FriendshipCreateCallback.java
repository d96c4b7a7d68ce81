/*
 * Reports the outcome of a follow request: onSuccess when the result is a non-null Boolean true,
 * onFailed for null, false or a request error, each with the context captured at construction.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;

class FriendshipCreateCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;
	FriendshipCreateCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}
	@Override
	public void RequestComplete(Object context, Object jsonData) {
		if (jsonData != null && (Boolean)jsonData) {
			callback.onSuccess(this.context, jsonData);
		} else {
			callback.onFailed(this.context);
		}
	}

	@Override
	public void RequestError(Object errorObj, int errorCode, String errorString) {
		callback.onFailed(this.context);
	}
}
