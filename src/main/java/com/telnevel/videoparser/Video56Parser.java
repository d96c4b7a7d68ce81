/*
 * Resolves up to three definitions for the host accepted by canParse. parse2 takes a video id from
 * the URL and requests a JSONP reply for it with a tablet browser user agent. It cuts the JSON
 * object out of the callback wrapper and maps each entry of its df array by type. A missing id
 * ends in kHtmlContentError, unreadable JSON in kJsonParseFailed, and a reply with no known type
 * in kInvalidJsonContent.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

//56网
public final class Video56Parser extends BaseVideoParser {
	@Override
	public boolean canParse(Uri uri) {
		if (uri.getHost().toLowerCase().indexOf("56.com") >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri)
			throws ParserException {
		String vid = null;
		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
		// Takes the characters after v_ up to the next dot, so a URL ending in v_ABC123.html
		// yields ABC123; the vid- form below is tried only when this finds nothing.
		Pattern pattern = Pattern.compile("v_([^\\.]+)");
		Matcher matcher = pattern.matcher(uri.toString());
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			vid = matcher.group(1);
		}
		if (vid == null || vid.length() == 0) {
			pattern = Pattern.compile("vid-([^\\.]+)");
			matcher = pattern.matcher(uri.toString());
			if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
				vid = matcher.group(1);
			}
		}
		if (vid == null || vid.length() == 0)
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vid");
		
		// The current time in milliseconds is sent as the t parameter.
		String url = String.format("http://vxml.56.com/h5json/%s/?t=%s&src=m&callback=jsonp_dfInfo", vid, (new Date().getTime()));
		String userAgent = "Mozilla/5.0 (iPad; CPU OS 7_1_1 like Mac OS X) AppleWebKit/537.51.2 (KHTML, like Gecko) Version/7.0 Mobile/11D201 Safari/9537.53";
		String reply = this.getHttp().fetchString(url, userAgent, null, null, "utf-8",	false);
		// The reply arrives wrapped in the named callback, so the text from the first { to the
		// last } inclusive is kept as the JSON object; a reply without braces leaves the map empty
		// and ends in kInvalidJsonContent.
		int start = reply.indexOf("{");
		int end = reply.lastIndexOf("}");
		if (start >= 0 && end > 0) {
			reply = reply.substring(start, end+1);
			try {
				JSONTokener tokener = new JSONTokener(reply);
				Object value = tokener.nextValue();
				// 读字数据
				JSONObject jobj = (JSONObject) value;
				JSONArray jsonArray = jobj.optJSONArray("df");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						jobj = jsonArray.optJSONObject(i);
						if (jobj != null) {
							String type = jobj.optString("type");
							String videoUrl = jobj.optString("url");
							// Type names compare without case: qvga, vga and wvga map to SD, HD
							// and HD2, other types are skipped, and a repeated type overwrites the
							// earlier URL.
							if (type.equalsIgnoreCase("qvga")) {
								result.put(VideoDefinition.VideoDefinition_SD, videoUrl);
							} else if (type.equalsIgnoreCase("vga")) {
								result.put(VideoDefinition.VideoDefinition_HD, videoUrl);
							} else if (type.equalsIgnoreCase("wvga")) {
								result.put(VideoDefinition.VideoDefinition_HD2, videoUrl);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				throw new ParserException(
						ErrorCode.kJsonParseFailed, url);
			}
		}
		if (result.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, url);
		}
		return result;
	}
	
}
