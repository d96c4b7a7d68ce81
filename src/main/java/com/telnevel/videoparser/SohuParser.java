package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class SohuParser extends BaseVideoParser {
	@Override
	public final boolean canParse(Uri uri) {
		// Any host containing "sohu.com" matches, including the 17173 and my.tv hosts that parse2
		// hands to other parsers. The URI must have a host.
		return uri.getHost().toLowerCase().indexOf("sohu.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap hashmap = new HashMap();
		String s = uri.getHost().toLowerCase();
		// These more specific hosts also contain "sohu.com", so they must be tested before the
		// generic page path.
		if (s.contains("17173.tv.sohu.com")) {
			Sohu17173Parser sohu17173parser = new Sohu17173Parser();
			HashMap<VideoDefinition, String> hashmap2 = sohu17173parser.parse2(uri);
			hashmap = hashmap2;
		} else if (s.contains("my.tv.sohu.com")) {
			SohuMyTvParser sohumytvparser = new SohuMyTvParser();
			HashMap<VideoDefinition, String> hashmap1 = sohumytvparser
					.parse2(uri);
			hashmap = hashmap1;
		} else {
			String s1 = getHttp()
					.fetchPage(uri.toString());
			SohuContext context = new SohuContext(this);
			// First tries vid=123 with optional quotes, then the JSON-style vid: "123". Only
			// digits are captured.
			String as1[] = RegexUtil.matchGroups(
					"vid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", s1);
			String s2 = as1[1];
			context.videoId = s2;
			if (StringUtil.stringIsEmpty(context.videoId)) {
				String as[] = RegexUtil.matchGroups(
						"vid[\\s]*:[\\s]*\"([\\d]+)", s1);
				String s3 = as[1];
				context.videoId = s3;
			}
			if (StringUtil.stringIsEmpty(context.videoId)) {
				// This is thrown before the try below, so a page without a video id does not reach
				// the SohuVideoParser fallback.
				throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
			}

			try {
				String s7 = (new StringBuilder(
						"http://api.tv.sohu.com/v4/video/info/%s.json?callback=jsonp6&api_key=YOUR_SOHU_API_KEY&plat=17&sver=4.0&partner=78&site=1"))
						.toString();
				String s8 = context.videoId;
				Object aobj1[] = {
					s8
				};
				String s9 = String.format(s7, aobj1);
				String s10 = getHttp().fetchPage(s9);
				JSONObject jsonobject = parseJsonObject(s10);
				if (jsonobject == null)
					throw new ParserException(ErrorCode.kInvalidJsonContent, s9);
				// A reply counts only when its "status" field is 200. Anything else goes to the
				// catch below.
				if (jsonobject.optInt("status") != 200)
					throw new ParserException(ErrorCode.kInvalidJsonContent, s9);
				JSONObject jsonobject1 = jsonobject.optJSONObject("data");
				if (jsonobject1 == null)
					throw new ParserException(ErrorCode.kInvalidJsonContent, s9);
				// Each quality is stored only when its URL is non-empty.
				String s11 = jsonobject1.optString("url_super");
				if (!StringUtil.stringIsEmpty(s11))
					hashmap.put(VideoDefinition.VideoDefinition_HD2, s11);
				s11 = jsonobject1.optString("url_nor");
				if (!StringUtil.stringIsEmpty(s11))
					hashmap.put(VideoDefinition.VideoDefinition_SD, s11);
				String s19 = jsonobject1.optString("url_high");
				if (!StringUtil.stringIsEmpty(s19))
					hashmap.put(VideoDefinition.VideoDefinition_HD, s19);
				String s21 = jsonobject1.optString("url_original");
				if (!StringUtil.stringIsEmpty(s21))
					hashmap.put(VideoDefinition.VideoDefinition_1080P, s21);
			} catch (ParserException parserexception) {
				parserexception.printStackTrace();
			}
			if (hashmap.size() == 0) {
				SohuVideoParser sohuvideoparser = new SohuVideoParser();
				HashMap<VideoDefinition, String> hashmap3 = sohuvideoparser
						.parse2(uri);
				hashmap = hashmap3;
			}
		}
		return hashmap;
	}
}
