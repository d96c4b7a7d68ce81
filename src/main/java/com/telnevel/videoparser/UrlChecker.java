/*
 * Probes whether a media URL answers with data, and separately expands an HLS master playlist into
 * definitions. A UrlChecker is built with a URL and run. run times checkUrl, records the result
 * and sets done last, so callers poll isDone before trusting isReachable. The static parseVariants
 * reads a playlist line by line and sorts variant URIs by the width in their RESOLUTION attribute,
 * falling back to the playlist URL itself as SD.
 */
package com.telnevel.videoparser;

import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

public final class UrlChecker implements Runnable {
	/**
	 * Volatile and written last in run, so a caller that reads true here also sees the reachable
	 * value stored before it.
	 */
	private volatile boolean done;
	private long elapsedMillis;
	private boolean reachable = false;
	private String url;

	public UrlChecker(String url) {
		this.url = url;
		elapsedMillis = 0L;
		done = false;
	}

	// Reads an m3u8 master playlist and maps its variants by resolution
	public static HashMap<VideoDefinition, String> parseVariants(String playlistUrl) {
		HashMap variants = new HashMap();
		HttpURLConnection connection = null;
		try {
			URL url = new URL(playlistUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Version", "HTTP/1.1");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection.setRequestProperty("Accept-Charset", "GB2312,utf-8");
			connection.setRequestProperty("Connection", "keep-alive");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(
								connection.getInputStream()));
				String width = "";
				boolean widthSeen = false;
				do {
					String line = reader.readLine();
					if (line == null)
						break;
					if (line.startsWith("#")) {
						if (line.toUpperCase().contains("RESOLUTION=")) {
							// Captures the first number after RESOLUTION=, the width, so
							// RESOLUTION=640x360 gives 640; width and the flag persist, so a URI
							// line with no new tag reuses the last width.
							width = RegexUtil.matchGroups(
									"RESOLUTION\\s*=\\s*([0-9]+)", line)[1];
							widthSeen = true;
						}
					} else if (widthSeen && !StringUtil.stringIsEmpty(line)) {
						// Relative URIs are resolved against the playlist URL. Within each
						// definition a later variant replaces an earlier one, and widths of
						// exactly 400 or 600 match no branch and are not stored.
						String variantUrl = new URL(url, line).toString();
						if (variantUrl != null)
							if (Utility.parseInt(width) < 400)
								variants.put(
										VideoDefinition.VideoDefinition_SD, variantUrl);
							else if (Utility.parseInt(width) > 400
									&& Utility.parseInt(width) < 600)
								variants.put(
										VideoDefinition.VideoDefinition_HD, variantUrl);
							else if (Utility.parseInt(width) > 600)
								variants.put(
										VideoDefinition.VideoDefinition_HD2, variantUrl);
					}
				} while (true);
			}
		} catch (Throwable throwable) {
			// on failure the original URL is used below
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		// Also covers a non-200 reply, an empty playlist, or a failure mid-read with nothing
		// collected; variants found before a failure are kept.
		if (variants.size() == 0)
			variants.put(VideoDefinition.VideoDefinition_SD, playlistUrl);
		return variants;
	}

	private boolean checkUrl() {
		boolean answered = false;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Version", "HTTP/1.1");
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("Accept-Encoding", "deflate");
			connection
					.setRequestProperty("Accept-Charset", "GB2312,utf-8");
			connection.setRequestProperty("Connection", "keep-alive");
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(10000);
			// Any status below 400 counts, but only if the first read returns at least one byte;
			// -1 at end of stream or any exception gives false.
			if (connection.getResponseCode() < 400) {
				byte buffer[] = new byte[1024];
				answered = true;
				int bytesRead = connection.getInputStream().read(buffer);
				if (bytesRead <= 0)
					answered = false;
			}
		} catch (Throwable throwable) {
			answered = false;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return answered;
	}

	public final String getUrl() {
		return url;
	}

	public final boolean isDone() {
		return done;
	}

	public final boolean isReachable() {
		return reachable;
	}

	@Override
	public final void run() {
		Date start = new Date();
		reachable = checkUrl();
		long endMillis = (new Date()).getTime();
		long startMillis = start.getTime();
		elapsedMillis = endMillis - startMillis;
		done = true;
	}
}
