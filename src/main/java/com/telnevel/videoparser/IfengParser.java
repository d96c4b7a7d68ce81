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

/**
 * Resolves ifeng pages by taking the page name before ".shtml" as the message id. Errors use code
 * 8 for no id, 9 for unparsable JSON and 10 for no usable data.
 */
public final class IfengParser extends BaseVideoParser
{

	@Override
	public boolean canParse(Uri paramUri)
	{
		String str = paramUri.getHost().toLowerCase();
		return str.indexOf("ifeng.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri paramUri)
			throws ParserException
	{
		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();
		String vid = "";
		String uri = paramUri.toString();

		Pattern localPattern1 = Pattern.compile("/([^/]+).shtml");
		Matcher localMatcher1 = localPattern1.matcher(uri);
		// The first match is used, so "/news/abc.shtml" gives the id "abc".
		if (localMatcher1 != null && localMatcher1.find())
		{
			if (localMatcher1.groupCount() > 0)
				vid = localMatcher1.group(1);
		}

		if (!StringUtil.stringIsEmpty(vid))
		{
			long time = new Date().getTime();
			// The same timestamp serves as the callback name and the "_" parameter.
			String cdnDocUrl = String
					.format("http://dyn.v.ifeng.com/cmpp/video_msg_ipad.js?msg=%s&param=playermsg&callback=%s&_=%s",
							vid, time,time);
			String docString = getHttp().getString(cdnDocUrl);
			String jsonStr = null;
			int pos1 = docString.indexOf("{");
			int pos2 = docString.lastIndexOf("}");
			if (pos1 >= 0 && pos2 > 0)
			{
				jsonStr = docString.substring(pos1, pos2 + 1);
				JSONTokener tokener = new JSONTokener(jsonStr.toString());
				try
				{
					JSONObject cdnInfo = (JSONObject) tokener.nextValue();
					{
						if (cdnInfo.has("videoplayurl"))
						{
							String ifengUrl = cdnInfo.getString("videoplayurl");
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
				// Well-formed JSON without a non-empty videoplayurl also ends in code 10.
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
