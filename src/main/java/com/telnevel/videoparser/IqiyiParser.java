package com.telnevel.videoparser;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The iqiyi.com parser the manager holds (pages go through IqiyiVideoParser), plus the lookup of
 * one video's streams by tvId and vid that pps.tv pages of iqiyi videos use.
 */
public final class IqiyiParser extends IqiyiVideoParser {

	/**
	 * Puts the streams of the video into urlMap by definition code (IqiyiPageInfo.definitionMap).
	 * replace: whether a definition already in urlMap is replaced; um: the user mode asked for
	 * (0 = not a member).
	 */
	public void fetchVideoUrls(String tvId, String vid, HashMap<VideoDefinition, String> urlMap,
			boolean replace, int um) throws ParserException {
		String url = "http://cache.video.iqiyi.com/vms?tvId=" + tvId + "&vid=" + vid + "&um=" + um
				+ "&t=" + System.currentTimeMillis();
		JSONObject response = parseJsonObject(getHttp().fetchPage(url));
		if (response == null || !"A000000".equals(response.optString("code"))) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "vms answer error");
		}
		JSONObject data = response.optJSONObject("data");
		JSONArray streams = data == null ? null : data.optJSONArray("vs");
		if (streams == null) {
			return;
		}
		for (int i = 0; i < streams.length(); i++) {
			JSONObject stream = streams.optJSONObject(i);
			if (stream == null || !IqiyiPageInfo.isKnownDefinition(stream.optString("bid"))) {
				continue;
			}
			VideoDefinition definition = IqiyiPageInfo.definitionMap.get(stream.optString("bid"));
			String m3u = stream.optString("m3u");
			if (m3u.length() > 0 && (replace || !urlMap.containsKey(definition))) {
				urlMap.put(definition, m3u);
			}
		}
	}
}
