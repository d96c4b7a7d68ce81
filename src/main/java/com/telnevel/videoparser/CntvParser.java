/*
 * Resolves stream variants for pages on the host accepted by canParse, using two requests. The
 * page HTML is searched for a quoted videoCenterId value, and that id is passed to a JSON info
 * endpoint. The hls_url found there goes to UrlChecker.parseVariants, whose map is returned. A
 * missing id or a missing hls_url ends in kHtmlContentError.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//央视网
public final class CntvParser extends BaseVideoParser {
	
	@Override
	public boolean canParse(Uri uri) {
		if (uri.getHost().toLowerCase().indexOf("cntv.cn") >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri)
			throws ParserException {
		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
		String sourceUrl = uri.toString();
		String htmlCode = getHttp().fetchPage(sourceUrl);
		// Matches the key in single or double quotes, then a colon, comma or equals sign, then a
		// quoted value; for "videoCenterId":"abc12" group 1 is abc12.
		String regex = "['\"]videoCenterId['\"][\\s]*[:,=][\\s]*['\"]([^'\"]+)['\"]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(htmlCode);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String videoId = matcher.group(1);
			if (videoId == null || videoId.length() <= 0) {
			} else {
				// ipad 接口
				String url = "http://vdn.apps.cntv.cn/api/getIpadVideoInfo.do?pid="
						+ videoId + "&tai=ipad&from=html5";
				htmlCode = getHttp().fetchPage(url);
				regex = "['\"]hls_url['\"][\\s]*:[\\s]*['\"]([^'\"]+)['\"]";
				pattern = Pattern.compile(regex);
				matcher = pattern.matcher(htmlCode);
				if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
					url = matcher.group(1);
					// The empty map created at the start is replaced by this call's result.
					result = UrlChecker.parseVariants(url);
				} else {
					throw new ParserException(
							ErrorCode.kHtmlContentError,
							"can not find hls_url");
				}
			}
		} else {
			throw new ParserException(ErrorCode.kHtmlContentError,
					"can not find videoCenterId");
		}
		return result;
	}
}
