package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * wasu.cn pages name their streams in the player's script (_playUrl, _playUrlHd).
 */
public final class WasuParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("wasu.cn") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchPage(uri.toString());
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		String sd = RegexUtil.matchGroups("_playUrl[\\s]*=[\\s]*['\"]([^'\"]+)['\"]", page)[1];
		String hd = RegexUtil.matchGroups("_playUrlHd[\\s]*=[\\s]*['\"]([^'\"]+)['\"]", page)[1];
		if (!StringUtil.stringIsEmpty(sd)) {
			urlMap.put(VideoDefinition.VideoDefinition_SD, sd);
		}
		if (!StringUtil.stringIsEmpty(hd)) {
			urlMap.put(VideoDefinition.VideoDefinition_HD, hd);
		}
		if (urlMap.size() == 0) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find play url");
		}
		return urlMap;
	}
}
