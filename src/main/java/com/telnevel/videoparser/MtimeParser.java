/*
 * Resolves an mtime.com page address to a single standard-definition MP4 address. canParse accepts
 * any host containing mtime.com. parse2 takes a video id from the URL and builds a query URL for a
 * JSON service from the encoded page URL, a time-based nonce and that id. It then reads
 * value.mp4URL from the reply. An empty id, a missing value object or an empty mp4URL leaves the
 * returned map empty instead of throwing.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class MtimeParser extends BaseVideoParser {
	/**
	 * Concatenates the Calendar year, the 1-based month, the day, the 12-hour-clock hour (field
	 * 10), the minute and the second with no zero padding, then adds an int from 0 to 99999, so
	 * the length varies.
	 */
	private static String createNonce() {
		String nonce = "";
		try {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(1);
			int month = 1 + calendar.get(2);
			int day = calendar.get(5);
			int hour = calendar.get(10);
			int minute = calendar.get(12);
			StringBuilder digits = (new StringBuilder()).append(year)
					.append(month).append(day).append(hour).append(minute)
					.append(calendar.get(13));
			double random = Math.random();
			double scaledRandom = 100000D * random;
			nonce = digits.append((int) scaledRandom).toString();
		} catch (Exception e) {
			// an empty nonce is used on failure
		}
		return nonce;
	}

	@Override
	public final boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("mtime.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap streams;
		String pageUrl;
		streams = new HashMap();
		pageUrl = uri.toString();
		// Matches the first run of digits between two slashes, so /video/12345/ gives the id
		// 12345.
		String idMatch[] = RegexUtil.matchGroups("/([0-9]+)/", pageUrl);
		String videoId = idMatch[1];
		if (!StringUtil.stringIsEmpty(videoId)) {
			String nonce = createNonce();
			try {
				String apiUrlFormat = (new StringBuilder(
						"http://api.mtime.com/Service/Video.api?Ajax_CallBack=true&Ajax_CallBackType=Mtime.Api.Pages.VideoService&Ajax_CallBackMethod=GetVideoInfo&Ajax_CrossDomain=1&Ajax_RequestUrl=%s&t=%s&Ajax_CallBackArgument0=%s"))
						.toString();
				String encodedPageUrl = URLEncoder.encode(pageUrl, "utf-8");
				Object formatArgs[] = {
						encodedPageUrl, nonce, videoId
				};
				String apiUrl = String.format(apiUrlFormat, formatArgs);
				String reply = getHttp()
						.fetchPage(apiUrl);
				JSONObject value = parseJsonObject(reply)
						.optJSONObject("value");
				if (value != null) {
					String mp4Url = value.optString("mp4URL");
					if (!StringUtil.stringIsEmpty(mp4Url))
						streams.put(VideoDefinition.VideoDefinition_SD, mp4Url);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new ParserException(ErrorCode.kJavaException, "encode Url error");
			}
		}
		return streams;
	}
}
