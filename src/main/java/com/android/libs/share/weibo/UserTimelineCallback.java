/*
 * Handles a user-timeline response: a WeiboMessageList goes to onSuccess and its messages are then
 * passed to the owner's shorUrlExpand, while any other result or a request error reports onFailed
 * with the stored context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboMessageList;

class UserTimelineCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;
	UserTimelineCallback(SinaWeiboOpt owner, IWeiboCallback callback,
			Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		if (jsonData != null && jsonData instanceof WeiboMessageList) {
			callback.onSuccess(this.context, jsonData);
			WeiboMessageList messages = (WeiboMessageList)jsonData;
			// Runs after onSuccess, so the caller already holds the list when short-URL expand
			// requests for its messages are queued.
			owner.shorUrlExpand(messages.getWeiboMessages());
		} else {
			callback.onFailed(this.context);
		}
	}

	@Override
	public void RequestError(Object errorObj, int errorCode, String errorString) {
		callback.onFailed(this.context);
	}
}
