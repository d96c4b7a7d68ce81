package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * tudou.com pages play youku videos: the page's vcode is the youku video id.
 */
public final class TudouParser extends BaseVideoParser {
	private final YoukuParser2 youku = new YoukuParser2();

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("tudou.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String page = getHttp().fetchPage(uri.toString());
		String vcode = RegexUtil.matchGroups("vcode[\\s]*[:=][\\s]*['\"]([^'\"]+)['\"]", page)[1];
		if (StringUtil.stringIsEmpty(vcode)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vcode");
		}
		return youku.fetchStreams(vcode);
	}
}
