package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a youku video's streams from the play API. Takes a youku page URL or, as acfun hands on,
 * the bare video id.
 */
public final class YoukuParser2 extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("youku.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String url = uri.toString();
		String vid = RegexUtil.matchGroups("id_([^\\./=]+)", url)[1];
		if (StringUtil.stringIsEmpty(vid) && uri.getHost() == null) {
			vid = url;
		}
		if (StringUtil.stringIsEmpty(vid)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vid");
		}
		return fetchStreams(vid);
	}

	/**
	 * stream_type: 3gphd/flvhd SD, mp4hd HD, mp4hd2 HD2, mp4hd3 1080P.
	 */
	HashMap<VideoDefinition, String> fetchStreams(String vid) throws ParserException {
		JSONObject response = parseJsonObject(getHttp().fetchPage(
				"http://play.youku.com/play/get.json?vid=" + Uri.encode(vid) + "&ct=12"));
		JSONObject data = response == null ? null : response.optJSONObject("data");
		if (data == null || data.optJSONObject("error") != null) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "video info error");
		}
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		JSONArray streams = data.optJSONArray("stream");
		for (int i = 0; streams != null && i < streams.length(); i++) {
			JSONObject stream = streams.optJSONObject(i);
			String type = stream == null ? "" : stream.optString("stream_type");
			String m3u8 = stream == null ? "" : stream.optString("m3u8_url");
			if (StringUtil.stringIsEmpty(m3u8)) {
				continue;
			}
			if (type.equals("3gphd") || type.equals("flvhd")) {
				urlMap.put(VideoDefinition.VideoDefinition_SD, m3u8);
			} else if (type.equals("mp4hd")) {
				urlMap.put(VideoDefinition.VideoDefinition_HD, m3u8);
			} else if (type.equals("mp4hd2")) {
				urlMap.put(VideoDefinition.VideoDefinition_HD2, m3u8);
			} else if (type.equals("mp4hd3")) {
				urlMap.put(VideoDefinition.VideoDefinition_1080P, m3u8);
			}
		}
		if (urlMap.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "no stream");
		}
		return urlMap;
	}
}
