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
 * 1905.com pages: the video id from the URL or the page, the streams from the mobile API with
 * RequestParams' parameters.
 */
public final class M1905Parser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("1905.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		M1905VideoInfo videoInfo = new M1905VideoInfo(this);
		videoInfo.vId = RegexUtil.matchGroups("/([0-9]+)\\.shtml", uri.toString())[1];
		if (StringUtil.stringIsEmpty(videoInfo.vId)) {
			String page = getHttp().fetchPage(uri.toString());
			videoInfo.vId = RegexUtil.matchGroups("vid[\\s]*[:=][\\s]*['\"]?([0-9]+)", page)[1];
		}
		if (StringUtil.stringIsEmpty(videoInfo.vId)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vid");
		}
		StringBuilder url = new StringBuilder("http://mapps.m1905.cn/Vod/vodDetail?id=").append(videoInfo.vId);
		for (Map.Entry<String, String> param : RequestParams.defaultParams().entrySet()) {
			url.append('&').append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
		}
		JSONObject response = parseJsonObject(getHttp().fetchPage(url.toString()));
		JSONObject res = response == null ? null : response.optJSONObject("res");
		JSONObject data = response == null ? null : response.optJSONObject("data");
		if (res == null || res.optInt("result", -1) != 0 || data == null) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "vod detail error");
		}
		videoInfo.vTitle = data.optString("title");
		HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
		putUrl(urlMap, VideoDefinition.VideoDefinition_SD, data.optString("sdUrl"));
		putUrl(urlMap, VideoDefinition.VideoDefinition_HD, data.optString("hdUrl"));
		putUrl(urlMap, VideoDefinition.VideoDefinition_HD2, data.optString("shdUrl"));
		if (urlMap.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "no stream for " + videoInfo.vTitle);
		}
		return urlMap;
	}

	private static void putUrl(HashMap<VideoDefinition, String> urlMap, VideoDefinition definition, String url) {
		if (!StringUtil.stringIsEmpty(url)) {
			urlMap.put(definition, url);
		}
	}
}
