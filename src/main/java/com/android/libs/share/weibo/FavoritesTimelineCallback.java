/*
 * Handles a favorites-timeline response: a WeiboMessageList goes to onSuccess and its messages are
 * then handed to the owner's shorUrlExpand, while any other result or a request error reports
 * onFailed with the stored context.
 */
package com.android.libs.share.weibo;

import com.android.libs.net.AsyncRequest;
import com.android.libs.share.weibo.model.WeiboMessageList;

class FavoritesTimelineCallback implements AsyncRequest {

	final SinaWeiboOpt owner;
	final IWeiboCallback callback;
	final Object context;

	FavoritesTimelineCallback(SinaWeiboOpt owner, IWeiboCallback callback,
			Object context) {
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void RequestComplete(Object context, Object jsonData) {
		if (jsonData != null && jsonData instanceof WeiboMessageList) {
			callback.onSuccess(this.context, jsonData);
			// Runs after onSuccess, so the caller already has the list before any short-URL expand
			// requests are queued.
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
