package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * zjstv.com pages: the stream is the src of the page's video element.
 */
public final class ZjstvParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("zjstv.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchPage(uri.toString());
		String url = RegexUtil.matchGroups("<video[^>]*[\\s]src=['\"]([^'\"]+)['\"]", page)[1];
		if (StringUtil.stringIsEmpty(url)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find video src");
		}
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		urlMap.put(VideoDefinition.VideoDefinition_SD, url);
		return urlMap;
	}
}
