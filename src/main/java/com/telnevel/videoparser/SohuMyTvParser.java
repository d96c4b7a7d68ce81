/*
 * Resolves my.tv.sohu.com pages to stream addresses. parse2 fetches the page and requires the
 * video, playlist and category ids from the inherited parseQueryInfo. It derives sig from the
 * current time and key from the video id with shiftLetters, then queries a JSONP service for up to
 * three definitions. Any ParserException from that query is swallowed. If nothing was found, a
 * single SD m3u8 address built from the same id, sig and key is returned instead.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class SohuMyTvParser extends SohuVideoParser {
	// Shifts each digit/letter within its own range by keys[position % 4]
	private static String shiftLetters(String src, int[] keys) {
		// Characters outside [0-9a-zA-Z] are dropped and position counts only kept characters, so
		// key 3 turns y into b (97 + (24 + 3) % 26 = 98) and key 5 turns 8 into 3.
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]");
		Matcher matcher = pattern.matcher(src);
		StringBuilder shifted = new StringBuilder();
		int position = 0;
		do {
			if (!matcher.find())
				break;
			char range[];
			int base;
			int codePoint[];
			// Since only alphanumerics match, >= 'a' means lower case, 'A' and above means upper
			// case, and the rest are digits.
			if (matcher.group().charAt(0) >= 'a') {
				base = 97;
				range = new char[26];
			} else if ('A' <= matcher.group().charAt(0)) {
				range = new char[26];
				base = 65;
			} else {
				range = new char[10];
				base = 48;
			}
			codePoint = new int[1];
			int shiftedCode = base + (((matcher.group().charAt(0) - base) + keys[position % 4]) % range.length);
			codePoint[0] = shiftedCode;
			int nextPosition = position + 1;
			shifted.append(toCharString(codePoint));
			position = nextPosition;
		} while (true);
		return shifted.toString();
	}

	/**
	 * Only codePoints[0] is used. The loop body runs exactly once.
	 */
	private static String toCharString(int... codePoints) {
		StringBuilder result = new StringBuilder(1);
		for (int i = 0; i <= 0; i++) {
			char chars[] = Character.toChars(codePoints[0]);
			result.append(chars);
		}
		return result.toString();
	}

	@Override
	public final boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("my.tv.sohu.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap streams = new HashMap();
		String pageUrl = uri.toString();
		String page = getHttp().fetchPage(pageUrl);
		SohuQueryInfo queryInfo = parseQueryInfo(page);
		if (StringUtil.stringIsEmpty(queryInfo.videoId)
				|| StringUtil.stringIsEmpty(queryInfo.playlistId)
				|| StringUtil.stringIsEmpty(queryInfo.categoryId))
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
		// shift key for the sig and key parameters
		String sig = shiftLetters("" + (new Date()).getTime(), new int[]{0, 0, 0, 0});
		// With all-zero keys, both this value and sig pass through unchanged apart from losing any
		// non-alphanumeric characters, so sig is the millisecond time in decimal.
		String key = shiftLetters(queryInfo.videoId, new int[]{0, 0, 0, 0});
		try {
			String apiUrlFormat = (new StringBuilder(
					"http://my.tv.sohu.com/play/m3u8version.do?callback=jsonp1&vid=%s&sig=%s&key=%s"))
					.toString();
			Object formatArgs[] = {
					queryInfo.videoId, sig, key
			};
			String apiUrl = String.format(apiUrlFormat, formatArgs);
			String apiSource = getHttp()
					.fetchPage(apiUrl);
			if (StringUtil.stringIsEmpty(apiSource))
				throw new ParserException(ErrorCode.kHtmlContentError, "apisource is empty");
			JSONObject apiJson = parseJsonObject(apiSource);
			if (apiJson == null) {
				throw new ParserException(ErrorCode.kHtmlContentError, "apijson is null");
			}
			if (apiJson.has("superVid")) {
				String superVid = apiJson.optString("superVid");
				if (!StringUtil.stringIsEmpty(superVid))
					streams.put(VideoDefinition.VideoDefinition_HD2, superVid);
			}
			if (apiJson.has("highVid")) {
				String highVid = apiJson.optString("highVid");
				if (!StringUtil.stringIsEmpty(highVid))
					streams.put(VideoDefinition.VideoDefinition_HD, highVid);
			}
			if (apiJson.has("norVid")) {
				String norVid = apiJson.optString("norVid");
				if (!StringUtil.stringIsEmpty(norVid))
					streams.put(VideoDefinition.VideoDefinition_SD, norVid);
			}
		} catch (ParserException e) {
			e.printStackTrace();
		}
		// Reached when the query failed or returned no usable entry; video id 123 with sig 1000
		// gives .../ipad/h123_1000_123.m3u8.
		if (streams.size() == 0) {
			String m3u8Url = (new StringBuilder()).append("http://my.tv.sohu.com/ipad/h")
					.append(queryInfo.videoId).append("_").append(sig)
					.append("_").append(key).append(".m3u8").toString();
			streams.put(VideoDefinition.VideoDefinition_SD, m3u8Url);
		}
		if (streams.size() == 0) {
			throw new ParserException(ErrorCode.kJavaException, "result is zero");
		}
		return streams;
	}
}
