/*
 * Builds request URLs for two remote list services by filling a channel and a page number into
 * fixed URL templates with String.format.
 */
package com.dorvitra.android.config;

import com.android.libs.utils.StringUtil;

public final class ApiUrls {
	
	public static String getSinaListUrl(String channelId, int page) {
		String rst = "http://api.sina.cn/sinago/list.json?channel=%s&adid=YOUR_AD_ID&wm=b207&from=6042095012&chwm=12050_0001&oldchwm=12050_0001&imei=YOUR_DEVICE_IMEI&uid=YOUR_DEVICE_UID&p=%d";
		// Only the channel goes through StringUtil.encode before substitution. The page is
		// inserted as a plain decimal, so page 3 becomes p=3.
		return String.format(rst, StringUtil.encode(channelId), page);
	}

	public static String getNeteaseVideoListUrl(String channel, int page) {
		String url = "%snc/video/list/%s/n/%d-10.html";
		// The host string fills the first %s, and the channel and page then fill the path. The
		// channel is inserted as given, without encoding.
		return String.format(url, "http://c.m.163.com/", channel, page);
	}
}
