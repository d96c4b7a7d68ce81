/*
 * Adapts a comment-creation request to IWeiboCallback: a non-null Boolean true result reports
 * onSuccess, while null, false or any request error reports onFailed, always with the context
 * stored at construction.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;

class CommentCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;

	CommentCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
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
