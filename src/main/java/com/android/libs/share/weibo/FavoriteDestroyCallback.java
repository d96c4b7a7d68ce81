/*
 * Reports the outcome of a favorite-destroy request: a non-null Boolean true result goes to
 * onSuccess, and null, false or a request error go to onFailed, always with the constructor's
 * context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;

class FavoriteDestroyCallback implements AsyncRequest {
	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;

	FavoriteDestroyCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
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
