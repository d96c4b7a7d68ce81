/*
 * Runs from shorUrlExpand when there is no network: it reads cached data stored under the
 * short-URL expand request URL and, when text is found, parses it as a short-URL expansion tagged
 * with the message's id.
 */
package com.android.libs.share.weibo;

import com.android.libs.CacheManager;
import com.android.libs.CacheType;
import com.android.libs.net.WebDataType;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.utils.StringUtil;

class ShortUrlCacheTask implements Runnable {

	final SinaWeiboOpt owner;
	final String url;
	final WeiboMessage message;

	ShortUrlCacheTask(SinaWeiboOpt owner, String url, WeiboMessage message) {
		this.owner = owner;
		this.url = url;
		this.message = message;
	}

	@Override
	public void run() {
		String result = CacheManager
				.getCacheDataForUrl(url, CacheType.PostListData, false);
		// An empty or missing cache entry ends the task without parsing anything.
		if (!StringUtil
				.stringIsEmpty(result)) {
			WeiboOpt.parseJsonString(result,
					WebDataType.WEIBO_SHORTURL_EXPAND, message.getId());
		}
	}

}
