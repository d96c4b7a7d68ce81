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
		Pattern pattern = Pattern.compile("[0-9a-zA-Z]");
		Matcher matcher = pattern.matcher(src);
		StringBuilder stringbuilder = new StringBuilder();
		int i = 0;
		do {
			if (!matcher.find())
				break;
			char ac[];
			int j;
			int ac1[];
			// The tests run in order (lower case, then upper case, then digit), which works only
			// because the pattern admits nothing else.
			if (matcher.group().charAt(0) >= 'a') {
				j = 97;
				ac = new char[26];
			} else if ('A' <= matcher.group().charAt(0)) {
				ac = new char[26];
				j = 65;
			} else {
				ac = new char[10];
				j = 48;
			}
			ac1 = new int[1];
			int c = j + (((matcher.group().charAt(0) - j) + keys[i % 4]) % ac.length);
			ac1[0] = c;
			int k = i + 1;
			String s = toCharString(ac1);
			stringbuilder.append(s);
			i = k;
		} while (true);
		return stringbuilder.toString();
	}

	/**
	 * Only ai[0] is used. The loop body runs exactly once.
	 */
	private static String toCharString(int... ai) {
		StringBuilder stringbuilder = new StringBuilder(1);
		for (int i = 0; i <= 0; i++) {
			char ac[] = Character.toChars(ai[0]);
			stringbuilder.append(ac);
		}
		return stringbuilder.toString();
	}

	@Override
	public final boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("my.tv.sohu.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap hashmap = new HashMap();
		String s = uri.toString();
		String s1 = getHttp().fetchPage(s);
		SohuQueryInfo sohuqueryinfo = parseQueryInfo(s1);
		// All three ids must be present, or no request is made.
		if (StringUtil.stringIsEmpty(sohuqueryinfo.videoId)
				|| StringUtil.stringIsEmpty(sohuqueryinfo.playlistId)
				|| StringUtil.stringIsEmpty(sohuqueryinfo.categoryId))
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
		// shift key for the sig and key parameters
		String s3 = shiftLetters("" + (new Date()).getTime(), new int[]{0, 0, 0, 0});
		String s4 = shiftLetters(sohuqueryinfo.videoId, new int[]{0, 0, 0, 0});
		try {
			String s5 = (new StringBuilder(
					"http://my.tv.sohu.com/play/m3u8version.do?callback=jsonp1&vid=%s&sig=%s&key=%s"))
					.toString();
			Object aobj[] = {
					sohuqueryinfo.videoId, s3, s4
			};
			// vid is sent as is, while sig and key are the shifted timestamp and the shifted vid.
			String s6 = String.format(s5, aobj);
			String s7 = getHttp()
					.fetchPage(s6);
			if (StringUtil.stringIsEmpty(s7))
				throw new ParserException(ErrorCode.kHtmlContentError, "apisource is empty");
			JSONObject jsonobject = parseJsonObject(s7);
			if (jsonobject == null) {
				String s8 = "apijson is null";
				throw new ParserException(ErrorCode.kHtmlContentError, s8);
			}
			// superVid is stored as HD2, highVid as HD and norVid as SD, each only when non-empty.
			if (jsonobject.has("superVid")) {
				String s9 = jsonobject.optString("superVid");
				if (!StringUtil.stringIsEmpty(s9))
					hashmap.put(VideoDefinition.VideoDefinition_HD2, s9);
			}
			if (jsonobject.has("highVid")) {
				String s10 = jsonobject.optString("highVid");
				if (!StringUtil.stringIsEmpty(s10))
					hashmap.put(VideoDefinition.VideoDefinition_HD, s10);
			}
			if (jsonobject.has("norVid")) {
				String s11 = jsonobject.optString("norVid");
				if (!StringUtil.stringIsEmpty(s11))
					hashmap.put(VideoDefinition.VideoDefinition_SD, s11);
			}
		} catch (ParserException parserexception) {
			// API failures are only logged, so the constructed m3u8 URL below is used instead.
			parserexception.printStackTrace();
		}
		if (hashmap.size() == 0) {
			// Builds h<vid>_<sig>_<key>.m3u8 from the same sig and key values sent to the API.
			String s12 = (new StringBuilder()).append("http://my.tv.sohu.com/ipad/h")
					.append(sohuqueryinfo.videoId).append("_").append(s3)
					.append("_").append(s4).append(".m3u8").toString();
			hashmap.put(VideoDefinition.VideoDefinition_SD, s12);
		}
		if (hashmap.size() == 0) {
			String s13 = "result is zero";
			throw new ParserException(ErrorCode.kJavaException, s13);
		}
		return hashmap;
	}
}
