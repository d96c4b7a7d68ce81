/*
 * Handles a user-info response: onSuccess receives the result only when it is a WeiboUser, while
 * any other result, null, or a request error reports onFailed with the constructor's context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboUser;

class UserInfoCallback implements AsyncRequest {
	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;

	UserInfoCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		// The context argument is ignored; the caller's own context captured at construction is
		// passed back instead.
		if (jsonData != null && jsonData instanceof WeiboUser) {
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
