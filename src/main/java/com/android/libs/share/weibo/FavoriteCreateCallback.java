/*
 * Reports the outcome of a favorite-create request: onSuccess for a non-null Boolean true,
 * onFailed for null, false or a request error, each time with the context given to the
 * constructor.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;

class FavoriteCreateCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;

	FavoriteCreateCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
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
