/*
 * Passes a repost-timeline result to onSuccess when it is a WeiboMessageList; anything else, null,
 * or a request error reports onFailed with the constructor's context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboMessageList;

class RepostTimelineCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;
	RepostTimelineCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		// Unlike the home, public, user and favorites timeline handlers, this one queues no
		// short-URL expansion for the returned messages.
		if (jsonData != null && jsonData instanceof WeiboMessageList) {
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
