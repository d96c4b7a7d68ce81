/*
 * Handles sohu.com hosts by dispatching on the host name. Hosts containing 17173.tv.sohu.com or
 * my.tv.sohu.com go to their own parsers. For any other host, parse2 scrapes a numeric vid and
 * reads up to four definitions from a JSON info service, handing the URI to SohuVideoParser when
 * that yields nothing.
 */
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
		return uri.getHost().toLowerCase().indexOf("sohu.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap streams = new HashMap();
		String host = uri.getHost().toLowerCase();
		// The 17173 check comes first, so a host containing both names goes to Sohu17173Parser.
		if (host.contains("17173.tv.sohu.com")) {
			Sohu17173Parser parser17173 = new Sohu17173Parser();
			streams = parser17173.parse2(uri);
		} else if (host.contains("my.tv.sohu.com")) {
			SohuMyTvParser myTvParser = new SohuMyTvParser();
			streams = myTvParser
					.parse2(uri);
		} else {
			String page = getHttp()
					.fetchPage(uri.toString());
			SohuContext context = new SohuContext(this);
			// Tries vid = 123 with optional quotes first, then the object form vid: "123"; only
			// digits are captured.
			String vidMatch[] = RegexUtil.matchGroups(
					"vid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", page);
			context.videoId = vidMatch[1];
			if (StringUtil.stringIsEmpty(context.videoId)) {
				String jsonVidMatch[] = RegexUtil.matchGroups(
						"vid[\\s]*:[\\s]*\"([\\d]+)", page);
				context.videoId = jsonVidMatch[1];
			}
			if (StringUtil.stringIsEmpty(context.videoId)) {
				// This throw lies outside the try below, so a page without a vid fails instead of
				// falling back.
				throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
			}

			try {
				String apiUrlFormat = (new StringBuilder(
						"http://api.tv.sohu.com/v4/video/info/%s.json?callback=jsonp6&api_key=YOUR_SOHU_API_KEY&plat=17&sver=4.0&partner=78&site=1"))
						.toString();
				Object formatArgs[] = {
					context.videoId
				};
				String apiUrl = String.format(apiUrlFormat, formatArgs);
				String reply = getHttp().fetchPage(apiUrl);
				JSONObject replyJson = parseJsonObject(reply);
				// Each ParserException raised in this block is caught below, so a bad reply, a
				// status other than 200 or a missing data object all lead to the fallback.
				if (replyJson == null)
					throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
				if (replyJson.optInt("status") != 200)
					throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
				JSONObject data = replyJson.optJSONObject("data");
				if (data == null)
					throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
				String url = data.optString("url_super");
				if (!StringUtil.stringIsEmpty(url))
					streams.put(VideoDefinition.VideoDefinition_HD2, url);
				url = data.optString("url_nor");
				if (!StringUtil.stringIsEmpty(url))
					streams.put(VideoDefinition.VideoDefinition_SD, url);
				String urlHigh = data.optString("url_high");
				if (!StringUtil.stringIsEmpty(urlHigh))
					streams.put(VideoDefinition.VideoDefinition_HD, urlHigh);
				String urlOriginal = data.optString("url_original");
				if (!StringUtil.stringIsEmpty(urlOriginal))
					streams.put(VideoDefinition.VideoDefinition_1080P, urlOriginal);
			} catch (ParserException e) {
				e.printStackTrace();
			}
			// Also true when the service answered but every url field was empty.
			if (streams.size() == 0) {
				SohuVideoParser videoParser = new SohuVideoParser();
				streams = videoParser
						.parse2(uri);
			}
		}
		return streams;
	}
}
