package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * letv.com video pages; cloud.letv.com disk links go to LetvParser.
 */
public final class LetvParser2 extends BaseVideoParser {
	private final LetvParser cloudParser = new LetvParser();

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("letv.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		if (cloudParser.canParse(uri)) {
			return cloudParser.parse2(uri);
		}
		String page = getHttp().fetchPage(uri.toString());
		String vid = RegexUtil.matchGroups("vid[\\s]*[:=][\\s]*['\"]?([0-9]+)", page)[1];
		if (StringUtil.stringIsEmpty(vid)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vid");
		}
		String api = "http://api.letv.com/mms/out/video/playJson?id=" + vid
				+ "&platid=3&splatid=301&format=1&domain=www.letv.com";
		JSONObject response = parseJsonObject(getHttp().fetchPage(api));
		JSONObject playurl = response == null ? null : response.optJSONObject("playurl");
		if (playurl == null) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "playurl missing");
		}
		JSONArray domains = playurl.optJSONArray("domain");
		JSONObject dispatch = playurl.optJSONObject("dispatch");
		String domain = domains == null ? "" : domains.optString(0);
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		LetvApi helper = new LetvApi();
		for (Map.Entry<String, VideoDefinition> entry : LetvParser.definitionMap.entrySet()) {
			JSONArray paths = dispatch == null ? null : dispatch.optJSONArray(entry.getKey());
			if (paths != null && paths.length() > 0) {
				String location = helper.resolveLocation(domain + paths.optString(0) + "&format=1&expect=3");
				if (!StringUtil.stringIsEmpty(location)) {
					urlMap.put(entry.getValue(), location);
				}
			}
		}
		if (urlMap.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find stream url");
		}
		return urlMap;
	}
}
