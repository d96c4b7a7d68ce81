/*
 * Handles a home-timeline response: a WeiboMessageList goes to onSuccess and its messages are then
 * passed to the owner's shorUrlExpand, while any other result or a request error reports onFailed
 * with the stored context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboMessageList;

class HomeTimelineCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;
	HomeTimelineCallback(SinaWeiboOpt owner, IWeiboCallback callback, Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		if (jsonData != null && jsonData instanceof WeiboMessageList) {
			callback.onSuccess(this.context, jsonData);
			// Expansion is started only after the caller has been notified, so short-URL requests
			// for these messages are queued after onSuccess returns.
			WeiboMessageList messages = (WeiboMessageList)jsonData;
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
