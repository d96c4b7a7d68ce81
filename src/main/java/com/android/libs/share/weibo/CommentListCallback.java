/*
 * Adapts a comment-list request to IWeiboCallback, passing the result to onSuccess only when it is
 * a WeiboCommentList; any other result, null, or a request error reports onFailed.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboCommentList;

class CommentListCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;
	CommentListCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		// The context parameter is ignored here; the caller's context saved in the constructor is
		// what the callback receives.
		if (jsonData != null && jsonData instanceof WeiboCommentList) {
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
