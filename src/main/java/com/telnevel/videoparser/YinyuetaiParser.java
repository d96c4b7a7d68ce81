package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * yinyuetai.com pages list their streams by quality level (hc SD, hd HD, he HD2, sh 1080P).
 */
public final class YinyuetaiParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("yinyuetai.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchPage(uri.toString());
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		Matcher matcher = Pattern.compile(
				"\"qualityLevel\"[\\s]*:[\\s]*\"([a-z]+)\"[^}]*\"videoUrl\"[\\s]*:[\\s]*\"([^\"]+)\"").matcher(page);
		while (matcher.find()) {
			String level = matcher.group(1);
			String url = matcher.group(2).replace("\\/", "/");
			if (level.equals("hc")) {
				urlMap.put(VideoDefinition.VideoDefinition_SD, url);
			} else if (level.equals("hd")) {
				urlMap.put(VideoDefinition.VideoDefinition_HD, url);
			} else if (level.equals("he")) {
				urlMap.put(VideoDefinition.VideoDefinition_HD2, url);
			} else if (level.equals("sh")) {
				urlMap.put(VideoDefinition.VideoDefinition_1080P, url);
			}
		}
		if (urlMap.size() == 0) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find video url");
		}
		return urlMap;
	}
}
