package com.telnevel.videoparser;

import com.android.libs.model.ParserException;

import java.util.HashMap;

/**
 * The fetcher each parser holds (BaseVideoParser.getHttp()); the other names the parsers use for
 * WebPageFetcher's GET and its full request.
 */
public final class HttpGetIO extends WebPageFetcher {

	public final String fetch(String url) throws ParserException {
		return fetchPage(url);
	}

	public final String get(String url) throws ParserException {
		return fetchPage(url);
	}

	public final String getString(String url) throws ParserException {
		return fetchPage(url);
	}

	/**
	 * Same as fetchString: a non-null postData makes it a POST.
	 */
	public final String request(String url, String userAgent, HashMap<String, String> headers,
								byte[] postData, String encode, boolean first) throws ParserException {
		return fetchString(url, userAgent, headers, postData, encode, first);
	}
}
