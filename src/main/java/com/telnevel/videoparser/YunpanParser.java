package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * yunpan.360.cn share pages: the shared file's address is the page's downloadUrl.
 */
public final class YunpanParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("yunpan.360.cn") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchPage(uri.toString());
		String url = RegexUtil.matchGroups("['\"]?downloadUrl['\"]?[\\s]*:[\\s]*['\"]([^'\"]+)['\"]", page)[1];
		if (StringUtil.stringIsEmpty(url)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find download url");
		}
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		urlMap.put(VideoDefinition.VideoDefinition_SD, url.replace("\\/", "/"));
		return urlMap;
	}
}
