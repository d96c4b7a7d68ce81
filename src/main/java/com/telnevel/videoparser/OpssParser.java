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
		HashMap hashmap = new HashMap();
		String s = getHttp().fetchPage(
				uri.toString());
		String s1 = "vodcms=yes";
		int i = s.indexOf(s1);
		// Everything below searches only from the "vodcms=yes" marker onwards. A marker at index 0
		// is treated as missing.
		if (i <= 0)
			throw new ParserException(ErrorCode.kHtmlContentError, "can not find vodcms=yes");
		String s2 = s.substring(i);
		Matcher matcher = Pattern.compile("url:['\"]([^'\"]+)").matcher(s2);
		if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
			String s3 = matcher.group(1);
			String s7 = (new StringBuilder("http://")).append(uri.getHost())
					.append(s3).toString();
			// The millisecond time is appended with no separator, so s7 must end where a number
			// can follow.
			String s8 = s7 + (new Date()).getTime();
			HashMap hashmap1 = new HashMap();
			String s9 = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B334b Safari/531.21.10";
			String s10 = "vodcms=yes";
			byte abyte0[] = s10.getBytes();
			String s11 = "utf-8";
			// The request goes out with an iPad user agent and the bytes of "vodcms=yes".
			String s12 = getHttp().fetchString(s8, s9, hashmap1, abyte0, s11, true);
			matcher = Pattern.compile("<video[\\s]?src=([\\S]+)").matcher(s12);
			if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
				String s13 = matcher.group(1);
				// The src value may be JSON-escaped. "\/" becomes "/" and escaped quotes are
				// removed.
				String s14 = s13.replace("\\/", "/");
				String s15 = s14.replace("\\\"", "");
				hashmap.put(VideoDefinition.VideoDefinition_SD, s15);
			} else {
				String s16 = "can not find video src";
				throw new ParserException(ErrorCode.kInvalidJsonContent, s16);
			}
		} else {
			String s5 = "can not find videoCenterId";
			throw new ParserException(ErrorCode.kHtmlContentError, s5);
		}
		return hashmap;
	}
}
