package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * pan.baidu.com share pages: the file's address is the dlink of the page's file list. The page is
 * fetched once for its cookies first, as the share needs them.
 */
public final class BaiduPanParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("pan.baidu.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchString(uri.toString(), null, null, null, "utf-8", true);
		String url = RegexUtil.matchGroups("\"dlink\"[\\s]*:[\\s]*\"([^\"]+)\"", page)[1];
		if (StringUtil.stringIsEmpty(url)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find dlink");
		}
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		urlMap.put(VideoDefinition.VideoDefinition_SD, url.replace("\\/", "/"));
		return urlMap;
	}
}
