/*
 * Extracts one SD video address from opss.tv pages using two requests. parse2 fetches the page and
 * reads the first url:'...' value after the vodcms=yes marker. It then requests host plus that
 * path, with the current millisecond time appended, sending the marker text as data with an iPad
 * user agent. The src of the first video tag in the reply becomes the result. A missing marker,
 * url value or video src throws.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OpssParser extends BaseVideoParser {
	@Override
	public final boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("opss.tv") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap streams = new HashMap();
		String page = getHttp().fetchPage(
				uri.toString());
		String marker = "vodcms=yes";
		int markerIndex = page.indexOf(marker);
		// An index of 0 also fails, so the marker must not start the page.
		if (markerIndex <= 0)
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vodcms=yes");
		String fromMarker = page.substring(markerIndex);
		Matcher matcher = Pattern.compile("url:['\"]([^'\"]+)").matcher(fromMarker);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String videoPath = matcher.group(1);
			// The captured path is appended right after the host, so it must begin with a slash to
			// form a valid address.
			String infoUrl = (new StringBuilder("http://")).append(uri.getHost())
					.append(videoPath).toString();
			// The millisecond time is appended with no separator, so infoUrl must end where a number
			// can follow.
			String timedInfoUrl = infoUrl + (new Date()).getTime();
			HashMap headers = new HashMap();
			String userAgent = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10";
			String postBody = "vodcms=yes";
			byte postData[] = postBody.getBytes();
			String encoding = "utf-8";
			String reply = getHttp().fetchString(timedInfoUrl, userAgent, headers, postData, encoding, true);
			matcher = Pattern.compile("<video[\\s]?src=([\\S]+)").matcher(reply);
			if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
				String src = matcher.group(1);
				String slashesUnescaped = src.replace("\\/", "/");
				String videoUrl = slashesUnescaped.replace("\\\"", "");
				streams.put(VideoDefinition.VideoDefinition_SD, videoUrl);
			} else {
				throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find video src");
			}
		} else {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find videoCenterId");
		}
		return streams;
	}
}
