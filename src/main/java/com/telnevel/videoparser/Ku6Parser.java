/*
 * Builds one SD m3u8 stream URL for ku6.com links from a video id. For URLs containing /index_,
 * the id is scraped from the fetched page's vid field. Otherwise it is the last path segment
 * before .html. Without an id it throws kHtmlContentError.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Ku6Parser extends BaseVideoParser {
	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("ku6.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		HashMap<VideoDefinition, String> streams = new HashMap<VideoDefinition, String>();
		String vid = null;
		if (uri.toString().contains("/index_")) {
			String pageString = getHttp().fetchPage(uri.toString());
			// Quotes around the value are optional. Example: vid: 'AbC12' in the page script
			// yields AbC12.
			String vidRegex = "vid[\\s]*:[\\s]*['\"]?([^'\"]+)['\"]?";
			final Pattern pattern = Pattern.compile(vidRegex);
			final Matcher matcher = pattern.matcher(pageString);
			if (matcher != null && matcher.find()) {
				if (matcher.groupCount() > 0) {
					vid = matcher.group(1);
				}
			}
		} else {
			String vidRegex = "/([^/]+).html";
			final Pattern pattern = Pattern.compile(vidRegex);
			final Matcher matcher = pattern.matcher(uri.toString());
			if (matcher != null && matcher.find()) {
				if (matcher.groupCount() > 0) {
					vid = matcher.group(1);
				}
			}
		}

		if (vid != null && vid.length() > 0) {
			String m3u8Url = String.format("http://v.ku6.com/fetchwebm/%s.m3u8", vid);
			streams.put(VideoDefinition.VideoDefinition_SD, m3u8Url);
		} else {
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
		}

		return streams;
	}


}
