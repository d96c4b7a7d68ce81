package com.telnevel.videoparser;

import com.android.libs.model.ParserException;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Helpers shared by the letv parsers: the request signature and the dispatch lookup.
 */
final class letv {
	private final HttpGetIO http = new HttpGetIO();

	/**
	 * Lower-case hex MD5 of the UTF-8 text, "" if MD5 is not available.
	 */
	static String md52(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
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
