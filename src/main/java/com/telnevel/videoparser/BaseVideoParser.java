package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.VideoDefinition;
import com.android.libs.model.ParserException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every site parser: canParse picks the parser for a page's host, parse2 turns the page
 * into stream URLs by definition.
 */
public abstract class BaseVideoParser {
	/**
	 * One fetcher per parser, so a user agent set in a constructor stays for later requests.
	 */
	private final HttpGetIO http = new HttpGetIO();

	public BaseVideoParser() {
	}

	public abstract boolean canParse(Uri uri);

	public abstract HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException;

	protected HttpGetIO getHttp() {
		return http;
	}

	/**
	 * Reads the JSON object in text, also when it is wrapped in a JSONP call or a script
	 * (from the first '{' to the last '}'). Null when there is none.
	 */
	protected JSONObject parseJsonObject(String text) {
		if (text == null) {
			return null;
		}
		int start = text.indexOf('{');
		int end = text.lastIndexOf('}');
		if (start < 0 || end < start) {
			return null;
		}
		try {
			return new JSONObject(text.substring(start, end + 1));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when the URL answers with a status below 400 and a non-empty body.
	 */
	public static boolean isReachable(String url) {
		return checkReachable(url);
	}

	/**
	 * Probes the URL on its own thread (UrlChecker) and waits at most 15 s for the answer.
	 */
	public static boolean checkReachable(String url) {
		UrlChecker checker = new UrlChecker(url);
		Thread thread = new Thread(checker);
		thread.setDaemon(true);
		thread.start();
		try {
			thread.join(15000);
		} catch (InterruptedException e) {
			return false;
		}
		return checker.isDone() && checker.isReachable();
	}

	/**
	 * Follows HTTP redirects, sending the headers with each request, and returns the last URL.
	 */
	protected String followRedirects(String url, HashMap<String, String> headers) {
		String current = url;
		for (int i = 0; i < 10; i++) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(current).openConnection();
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				if (headers != null) {
					for (Map.Entry<String, String> entry : headers.entrySet()) {
						connection.setRequestProperty(entry.getKey(), entry.getValue());
					}
				}
				int status = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				if (status < 300 || status >= 400 || location == null) {
					break;
				}
				current = new URL(new URL(current), location).toString();
			} catch (Exception e) {
				break;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		return current;
	}
}
