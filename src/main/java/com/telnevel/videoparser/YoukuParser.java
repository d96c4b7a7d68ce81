package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * youku.com pages: the video id comes from the URL (id_...) or the page, the streams from
 * YoukuParser2.
 */
public final class YoukuParser extends BaseVideoParser {
	private final YoukuParser2 api = new YoukuParser2();

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("youku.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String vid = RegexUtil.matchGroups("id_([^\\./=]+)", uri.toString())[1];
		if (StringUtil.stringIsEmpty(vid)) {
			String page = getHttp().fetchPage(uri.toString());
			vid = RegexUtil.matchGroups("videoId2[\\s]*[:=][\\s]*['\"]([^'\"]+)['\"]", page)[1];
		}
		if (StringUtil.stringIsEmpty(vid)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vid");
		}
		return api.fetchStreams(vid);
	}
}
