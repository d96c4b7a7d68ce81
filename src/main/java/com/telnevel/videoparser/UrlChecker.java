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

/**
 * Probes the URL once per run(). Read isReachable() only after isDone() is true, because done is
 * set last.
 */
public final class UrlChecker implements Runnable {
	private volatile boolean done;
	private long elapsedMillis;
	private boolean reachable = false;
	private String url;

	public UrlChecker(String s) {
		url = s;
		elapsedMillis = 0L;
		done = false;
	}

	// Reads an m3u8 master playlist and maps its variants by resolution
	public static HashMap<VideoDefinition, String> parseVariants(String s) {
		HashMap hashmap = new HashMap();
		HttpURLConnection httpurlconnection = null;
		try {
			URL url = new URL(s);
			httpurlconnection = (HttpURLConnection) url.openConnection();
			httpurlconnection.setRequestMethod("GET");
			httpurlconnection.setRequestProperty("Version", "HTTP/1.1");
			httpurlconnection.setRequestProperty("Accept", "*/*");
			httpurlconnection.setRequestProperty("Accept-Encoding", "deflate");
			httpurlconnection.setRequestProperty("Accept-Charset", "GB2312,utf-8");
			httpurlconnection.setRequestProperty("Connection", "keep-alive");
			httpurlconnection.setConnectTimeout(30000);
			httpurlconnection.setReadTimeout(10000);
			// Only a 200 response is parsed. Any other status leaves the map empty, so the
			// fallback below applies.
			if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader bufferedreader = new BufferedReader(
						new InputStreamReader(
								httpurlconnection.getInputStream()));
				String s1 = "";
				boolean flag1 = false;
				do {
					String s2 = bufferedreader.readLine();
					if (s2 == null)
						break;
					// A tag line carrying RESOLUTION= sets the value for the URI lines that
					// follow. Once set, it stays in use until the next such tag.
					if (s2.startsWith("#")) {
						if (s2.toUpperCase().contains("RESOLUTION=")) {
							// Captures the first number after RESOLUTION=, which is the width of
							// the WxH value. For example, RESOLUTION=640x360 gives "640".
							s1 = RegexUtil.matchGroups(
									"RESOLUTION\\s*=\\s*([0-9]+)", s2)[1];
							flag1 = true;
						}
					} else if (flag1 && !StringUtil.stringIsEmpty(s2)) {
						String s3 = new URL(url, s2).toString();
						// Under 400 is SD, 401 to 599 is HD and over 600 is HD2. Widths of exactly
						// 400 or 600 are not stored. A later variant in the same bucket overwrites
						// an earlier one.
						if (s3 != null)
							if (Utility.parseInt(s1) < 400)
								hashmap.put(
										VideoDefinition.VideoDefinition_SD, s3);
							else if (Utility.parseInt(s1) > 400
									&& Utility.parseInt(s1) < 600)
								hashmap.put(
										VideoDefinition.VideoDefinition_HD, s3);
							else if (Utility.parseInt(s1) > 600)
								hashmap.put(
										VideoDefinition.VideoDefinition_HD2, s3);
					}
				} while (true);
			}
		} catch (Throwable throwable) {
			// on failure the original URL is used below
		} finally {
			if (httpurlconnection != null)
				httpurlconnection.disconnect();
		}
		// After an error, a non-200 status or no resolution tags, the input URL is returned as SD,
		// so the map is never empty.
		if (hashmap.size() == 0)
			hashmap.put(VideoDefinition.VideoDefinition_SD, s);
		return hashmap;
	}

	/**
	 * Reachable means status below 400 and at least one body byte on the first read. Any exception
	 * counts as unreachable.
	 */
	private boolean checkUrl() {
		boolean flag2 = false;
		HttpURLConnection httpurlconnection = null;
		try {
			httpurlconnection = (HttpURLConnection) new URL(url).openConnection();
			httpurlconnection.setRequestMethod("GET");
			httpurlconnection.setRequestProperty("Version", "HTTP/1.1");
			httpurlconnection.setRequestProperty("Accept", "*/*");
			httpurlconnection.setRequestProperty("Accept-Encoding", "deflate");
			httpurlconnection
					.setRequestProperty("Accept-Charset", "GB2312,utf-8");
			httpurlconnection.setRequestProperty("Connection", "keep-alive");
			httpurlconnection.setConnectTimeout(30000);
			httpurlconnection.setReadTimeout(10000);
			if (httpurlconnection.getResponseCode() < 400) {
				byte abyte0[] = new byte[1024];
				flag2 = true;
				int i = httpurlconnection.getInputStream().read(abyte0);
				if (i <= 0)
					flag2 = false;
			}
		} catch (Throwable throwable) {
			flag2 = false;
		} finally {
			if (httpurlconnection != null)
				httpurlconnection.disconnect();
		}
		return flag2;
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
		// elapsedMillis is wall-clock time, which includes connect (up to 30 s) and read (up to 10
		// s) timeouts.
		Date date = new Date();
		boolean flag = checkUrl();
		reachable = flag;
		long l = (new Date()).getTime();
		long l1 = date.getTime();
		long l2 = l - l1;
		elapsedMillis = l2;
		done = true;
	}
}
