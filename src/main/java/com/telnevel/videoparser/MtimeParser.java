package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class MtimeParser extends BaseVideoParser {
	/**
	 * Concatenates year, 1-based month, day, 12-hour hour, minute and second without padding, then
	 * a random 0 to 99999. Month 1 with day 12 and month 11 with day 2 both give "112".
	 */
	private static String createNonce() {
		String s = "";
		try {
			Calendar calendar1 = Calendar.getInstance();
			int i = calendar1.get(1);
			int j = 1 + calendar1.get(2);
			int k = calendar1.get(5);
			int l = calendar1.get(10);
			int i1 = calendar1.get(12);
			StringBuilder stringbuilder = (new StringBuilder()).append(i)
					.append(j).append(k).append(l).append(i1)
					.append(calendar1.get(13));
			double d = Math.random();
			double d1 = 100000D * d;
			s = stringbuilder.append((int) d1).toString();
		} catch (Exception exception) {
			// an empty nonce is used on failure
		}
		return s;
	}

	@Override
	public final boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("mtime.com") >= 0;
	}

	@Override
	public final HashMap<VideoDefinition, String> parse2(
			Uri uri) throws ParserException {
		HashMap hashmap;
		String s;
		hashmap = new HashMap();
		s = uri.toString();
		// The first all-digit path segment is the video id. Without one, an empty map is returned
		// and no request is made.
		String as[] = RegexUtil.matchGroups("/([0-9]+)/", s);
		String s1 = as[1];
		if (!StringUtil.stringIsEmpty(s1)) {
			String s2 = createNonce();
			try {
				String s4 = (new StringBuilder(
						"http://api.mtime.com/Service/Video.api?Ajax_CallBack=true&Ajax_CallBackType=Mtime.Api.Pages.VideoService&Ajax_CallBackMethod=GetVideoInfo&Ajax_CrossDomain=1&Ajax_RequestUrl=%s&t=%s&Ajax_CallBackArgument0=%s"))
						.toString();
				// Only the page URL is URL-encoded. The nonce and the id are digits only and go in
				// as they are.
				String s5 = URLEncoder.encode(s, "utf-8");
				Object aobj[] = {
						s5, s2, s1
				};
				String s6 = String.format(s4, aobj);
				String s7 = getHttp()
						.fetchPage(s6);
				// Only value.mp4URL is read, and it is stored as SD.
				JSONObject jsonobject1 = parseJsonObject(s7)
						.optJSONObject("value");
				if (jsonobject1 != null) {
					String s9 = jsonobject1.optString("mp4URL");
					if (!StringUtil.stringIsEmpty(s9))
						hashmap.put(VideoDefinition.VideoDefinition_SD, s9);
				}
			} catch (UnsupportedEncodingException unsupportedencodingexception) {
				// An encoding failure is reported as ParserException code 6.
				unsupportedencodingexception.printStackTrace();
				String s3 = "encode Url error";
				throw new ParserException(ErrorCode.kJavaException, s3);
			}
		}
		return hashmap;
	}
}
