/*
 * Resolves an ifeng video page to one SD stream URL. It takes the video id from the page URL,
 * requests a callback-wrapped message for that id, and parses the JSON between the outer braces.
 * It then returns the "videoplayurl" value. Each failure (no id, no braces, bad JSON, no usable
 * URL) throws ParserException with its own error code.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class IfengParser extends BaseVideoParser
{

	@Override
	public boolean canParse(Uri uri)
	{
		String host = uri.getHost().toLowerCase();
		return host.indexOf("ifeng.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri)
			throws ParserException
	{
		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
		String vid = "";
		String pageUrl = uri.toString();

		Pattern pattern = Pattern.compile("/([^/]+).shtml");
		Matcher matcher = pattern.matcher(pageUrl);
		if (matcher != null && matcher.find())
		{
			if (matcher.groupCount() > 0)
				vid = matcher.group(1);
		}

		if (!StringUtil.stringIsEmpty(vid))
		{
			// The current epoch milliseconds fill both the callback and the "_" parameter, so each
			// request URL differs.
			long time = new Date().getTime();
			String cdnDocUrl = String
					.format("http://dyn.v.ifeng.com/cmpp/video_msg_ipad.js?msg=%s&param=playermsg&callback=%s&_=%s",
							vid, time,time);
			String docString = getHttp().getString(cdnDocUrl);
			String jsonStr = null;
			// Slicing from the first "{" to the last "}" inclusive strips the callback wrapper, so
			// "cb({...});" becomes "{...}".
			int jsonStart = docString.indexOf("{");
			int jsonEnd = docString.lastIndexOf("}");
			if (jsonStart >= 0 && jsonEnd > 0)
			{
				jsonStr = docString.substring(jsonStart, jsonEnd + 1);
				JSONTokener tokener = new JSONTokener(jsonStr.toString());
				try
				{
					JSONObject cdnInfo = (JSONObject) tokener.nextValue();
					{
						if (cdnInfo.has("videoplayurl"))
						{
							String ifengUrl = cdnInfo.getString("videoplayurl");
							// An empty URL is not stored, which leaves the map empty and triggers
							// the kInvalidJsonContent error below.
							if (ifengUrl != null && ifengUrl.length() > 0)
							{
								result.put(VideoDefinition.VideoDefinition_SD,
										ifengUrl);
							}
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					throw new ParserException(ErrorCode.kJsonParseFailed,
							cdnDocUrl);
				}
				if (result.size() == 0)
				{
					throw new ParserException(ErrorCode.kInvalidJsonContent,
							cdnDocUrl);
				}
			}
			else
			{
				throw new ParserException(ErrorCode.kInvalidJsonContent,
						cdnDocUrl);
			}
		}
		else
		{
			throw new ParserException(ErrorCode.kHtmlContentError,
					"can not find vid");
		}
		return result;
	}

}
