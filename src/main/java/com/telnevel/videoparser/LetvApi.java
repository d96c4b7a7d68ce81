package com.telnevel.videoparser;

import com.android.libs.model.ParserException;
import com.android.libs.utils.MD5Util;

import org.json.JSONObject;

/**
 * Helpers shared by the letv parsers: the request signature and the dispatch lookup.
 */
final class LetvApi {
	private final HttpGetIO http = new HttpGetIO();

	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	static String md5Hex(String text) {
		return MD5Util.getMD5String(text);
	}

	/**
	 * Asks a dispatch URL where the stream is; returns its "location", or "" if it names none.
	 */
	String resolveLocation(String dispatchUrl) throws ParserException {
		String response = http.fetchPage(dispatchUrl);
		try {
			return new JSONObject(response).optString("location");
		} catch (Exception e) {
			return "";
		}
	}
}
