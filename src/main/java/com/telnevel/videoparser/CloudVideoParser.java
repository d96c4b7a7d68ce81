package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of parsers whose pages play videos kept on the letv cloud, named by a user id (uu) and a
 * video id (vu).
 */
public abstract class CloudVideoParser extends BaseVideoParser {

	protected abstract VideoIds extractIds(String content);

	/**
	 * Reads the cloud's media list for the ids and puts one stream URL per rate found.
	 */
	protected void fetchVideos(VideoIds ids, Uri pageUri, HashMap<VideoDefinition, String> out) throws ParserException {
		String url = "http://api.letvcloud.com/gpc.php?cf=html5&format=json&ver=2.0&uu=" + ids.uu
				+ "&vu=" + ids.vu + "&page_url=" + Uri.encode(pageUri.toString());
		JSONObject response = parseJsonObject(getHttp().fetchPage(url));
		if (response == null || response.optInt("code", -1) != 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "cloud video info error");
		}
		JSONObject data = response.optJSONObject("data");
		JSONObject info = data == null ? null : data.optJSONObject("video_info");
		JSONObject media = info == null ? null : info.optJSONObject("media");
		if (media == null) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "cloud media list missing");
		}
		for (Map.Entry<String, VideoDefinition> entry : LetvParser.definitionMap.entrySet()) {
			JSONObject rate = media.optJSONObject(entry.getKey());
			JSONObject playUrl = rate == null ? null : rate.optJSONObject("play_url");
			if (playUrl != null && !StringUtil.stringIsEmpty(playUrl.optString("main_url"))) {
				out.put(entry.getValue(), playUrl.optString("main_url"));
			}
		}
	}
}
