/*
 * Resolves a kankan page to one SD stream URL in four stages. First it scrapes the movie and
 * sub-movie ids from the page HTML with fallback regexes. Next it fetches a sub-data script and
 * takes the gcids from the fifth path piece of "surls" and "msurls" entries. It then queries a CDN
 * resource endpoint, trying msGcid first and gcid second, and parses the server list and check-out
 * params. Finally it signs the first server's URL with an MD5 key. MovieIds, GcidInfo and CdnInfo
 * carry data between the stages, and every dead end throws ParserException.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.MD5Util;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class KankanParser extends BaseVideoParser
{

	/**
	 * The sub-movie patterns are tried in order, each only while the id is still empty; this first
	 * one accepts zero or more digits.
	 */
	private static final String SUBMOVIEID_PATTERN = "G_SUBMOVIEID[\\s]*=[\\s]*['\"]?([\\d]*)['\"]?";
	private static final String SUBMOVIEID_PATTERN2 = "subids[\\s]*:[\\s]*\\[([\\d]+)";
	private static final String SUBMOVIEID_PATTERN3 = "G_SUBMOVIE_DATA[\\s]*=[\\s]*[^a-z0-9]*submovieid:([0-9]+)";
	private static final String SUBMOVIEID_PATTERN4 = "subid[\\s]*=[\\s]*([0-9]+)";
	private static final String MOVIEID_PATTERN = "G_MOVIEID[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?";
	/**
	 * Fallback used only when G_MOVIEID is absent; it reads a "?movieid=" query parameter.
	 */
	private static final String MOVIEID_PATTERN2 = "\\?movieid[\\s]*=[\\s]*([0-9]+)";
	/**
	 * Captures the first brace-delimited object after jsCheckOutObj; the object cannot contain a
	 * nested "}".
	 */
	private static final String CHECK_OUT_PARAMS_PATTERN = "jsCheckOutObj[\\s]*=[\\s]*(\\{[^\\}]+\\})";
	/**
	 * Captures the first bracketed array after cdnlist1; the array cannot contain a nested "]".
	 */
	private static final String CDN_SERVER_PATTERN = "cdnlist1[\\s]*:[\\s]*(\\[[^\\]]+\\])";
	private static final String REAL_VIDEO_URL = "http://%s:80/%s?key=%s&key1=%s";

	@Override
	public boolean canParse(Uri uri)
	{
		String host = uri.getHost().toLowerCase();
		return host.indexOf("kankan.com") >= 0;
	}

	/**
	 * Returns null unless non-empty param1 and param2 and at least one server were found. It
	 * throws only when the matched text is not valid JSON. The vid passed in is stored unchanged.
	 */
	private CdnInfo parseCdnInfo(String docString, String vid)
			throws ParserException
	{
		CdnInfo result = null;
		ArrayList<CdnServer> servers = new ArrayList<CdnServer>();
		CheckOutParams checkOutParams = null;
		{
			Pattern pattern = Pattern.compile(CDN_SERVER_PATTERN);
			Matcher matcher = pattern.matcher(docString);
			if (matcher != null && matcher.find())
			{
				if (matcher.groupCount() > 0)
				{
					String cdnInfoJS = matcher.group(1);
					JSONTokener tokener = new JSONTokener(cdnInfoJS.toString());
					try
					{
						JSONArray serverArray = (JSONArray) tokener.nextValue();

						int i = 0;
						for (; i < serverArray.length(); i++)
						{
							// Elements that are not objects make getJSONObject throw, which is
							// reported as kJsonParseFailed with the array text.
							JSONObject server = serverArray.getJSONObject(i);
							CdnServer curServer = new CdnServer();
							{
								if (server.has("ip"))
									curServer.ip = server.getString("ip");
							}
							{
								if (server.has("port"))
									curServer.port = server.getString("port");
							}
							{
								if (server.has("path"))
									curServer.path = server.getString("path");
							}
							servers.add(curServer);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						throw new ParserException(
								ErrorCode.kJsonParseFailed, cdnInfoJS);
					}
				}
			}
		}
		{
			Pattern pattern = Pattern.compile(CHECK_OUT_PARAMS_PATTERN);
			Matcher matcher = pattern.matcher(docString);
			if (matcher != null && matcher.find())
			{
				if (matcher.groupCount() > 0)
				{
					String checkOutString = matcher.group(1);
					JSONTokener tokener = new JSONTokener(
							checkOutString.toString());
					try
					{
						JSONObject checkOut = (JSONObject) tokener.nextValue();
						{
							checkOutParams = new CheckOutParams();
							{
								if (checkOut.has("param1"))
									checkOutParams.param1 = checkOut
											.getString("param1");
							}
							{
								if (checkOut.has("param2"))
									checkOutParams.param2 = checkOut
											.getString("param2");
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						throw new ParserException(
								ErrorCode.kJsonParseFailed,
								checkOutString);
					}
				}
			}
		}
		if(checkOutParams!=null && !StringUtil.stringIsEmpty(checkOutParams.param1) && !StringUtil.stringIsEmpty(checkOutParams.param2) && servers.size()>0)
		{
			result = new CdnInfo();
			result.servers = servers;
			result.checkOut = checkOutParams;
			result.vid = vid;
		}
		return result;
	}

	/**
	 * Needs both ids, otherwise it throws. The script path groups movies by id/1000, so movieId
	 * "123456" with sub id "7" fetches ".../subdata/123/123456/7.js". A gcid stays empty when no
	 * URL in its array splits into more than five pieces.
	 */
	private GcidInfo resolveGcid(MovieIds ids) throws ParserException
	{
		if (ids == null || StringUtil.stringIsEmpty(ids.movieId)
				|| StringUtil.stringIsEmpty(ids.subMovieId))
		{
			throw new ParserException(ErrorCode.kHtmlContentError,
					"can not find vid or sub vid");
		}
		GcidInfo result = new GcidInfo();
		int id = Utility.parseInt(ids.movieId);
		String dataDocUrl = String.format(
				"http://api.movie.kankan.com/vodjs/subdata/%d/%d/%s.js",
				id / 1000, id, ids.subMovieId);
		String docString = getHttp().getString(dataDocUrl);
		int jsonStart = docString.indexOf("{");
		int jsonEnd = docString.lastIndexOf("}");
		// without a JSON body both gcids stay empty
		if (jsonStart >= 0 && jsonEnd > 0)
		{
			String jsonStr = docString.substring(jsonStart, jsonEnd + 1);
			JSONTokener tokener = new JSONTokener(jsonStr.toString());
			try
			{
				JSONObject urlObj = (JSONObject) tokener.nextValue();
				{
					// This ParserException is not a JSONException, so it passes the catch below
					// and leaves the method unchanged.
					if (!urlObj.has("surls"))
					{
						throw new ParserException(ErrorCode.kInvalidJsonContent, dataDocUrl);
					}
					JSONArray urlArray = urlObj.getJSONArray("surls");
					for (int i = 0; i < urlArray.length(); i++)
					{
						String url = urlArray.getString(i);
						String[] parts = url.split("/");
						if (parts.length > 5)
						{
							result.gcid = parts[4].toUpperCase();
							break;
						}
					}
				}
				{
					if (!urlObj.has("msurls"))
					{
						throw new ParserException(ErrorCode.kInvalidJsonContent, dataDocUrl);
					}
					JSONArray urlArray = urlObj.getJSONArray("msurls");
					for (int i = 0; i < urlArray.length(); i++)
					{
						String url = urlArray.getString(i);
						String[] parts = url.split("/");
						if (parts.length > 5)
						{
							result.msGcid = parts[4].toUpperCase();
							break;
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				throw new ParserException(ErrorCode.kJsonParseFailed,
						dataDocUrl);
			}
		}
		return result;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri)
			throws ParserException
	{

		HashMap<VideoDefinition, String> result = new HashMap<VideoDefinition, String>();

		MovieIds ids = null;
		// An empty or null page leaves ids null, and the check further down then throws.
		String docString = getHttp().getString(uri.toString());
		if (docString != null && docString.length() > 0)
		{
			{
				String movieId = "";
				String subMovieId = "";

				{
					Pattern pattern = Pattern.compile(MOVIEID_PATTERN);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							movieId = matcher.group(1);
						}
					}
				}
				if (StringUtil.stringIsEmpty(movieId))
				{
					Pattern pattern = Pattern.compile(MOVIEID_PATTERN2);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							movieId = matcher.group(1);
						}
					}
				}
				{
					Pattern pattern = Pattern.compile(SUBMOVIEID_PATTERN);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							subMovieId = matcher.group(1);
						}
					}
				}
				if (StringUtil.stringIsEmpty(subMovieId))
				{
					Pattern pattern = Pattern.compile(SUBMOVIEID_PATTERN2);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							subMovieId = matcher.group(1);
						}
					}
				}
				if (StringUtil.stringIsEmpty(subMovieId))
				{
					Pattern pattern = Pattern.compile(SUBMOVIEID_PATTERN3);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							subMovieId = matcher.group(1);
						}
					}
				}
				if (StringUtil.stringIsEmpty(subMovieId))
				{
					Pattern pattern = Pattern.compile(SUBMOVIEID_PATTERN4);
					Matcher matcher = pattern.matcher(docString);
					if (matcher != null && matcher.find())
					{
						if (matcher.groupCount() > 0)
						{
							subMovieId = matcher.group(1);
						}
					}
				}
				// Ids are recorded only when both were found; one alone counts as not found.
				if (!StringUtil.stringIsEmpty(movieId)
						&& !StringUtil.stringIsEmpty(subMovieId))
				{
					ids = new MovieIds();
					ids.movieId = movieId;
					ids.subMovieId = subMovieId;
				}
			}
		}

		CdnInfo cdnInfo = null;
		{
			if (ids == null)
			{
				throw new ParserException(ErrorCode.kHtmlContentError,
						"can not find vid or sub vid");
			}
			// Both gcid fields start as "", so the emptiness checks below never see null.
			GcidInfo gcidInfo = resolveGcid(ids);
			HashMap<String, String> headers = new HashMap<String, String>();
			// The page URL is sent as Referer on both CDN requests.
			headers.put("Referer", uri.toString());
			// A ParserException from the msGcid attempt is printed and swallowed so that the gcid
			// attempt can still run; errors from the second attempt propagate.
			try
			{
				if (!StringUtil.stringIsEmpty(gcidInfo.msGcid))
				{
					String cdnDocUrl = "http://mp4.cl.kankan.com/getCdnresource_flv?gcid="
							+ gcidInfo.msGcid;
					String cdnDocString = getHttp().request(cdnDocUrl, null,
							headers, null, "utf-8", false);
					cdnInfo = parseCdnInfo(cdnDocString, gcidInfo.msGcid);
				}
			}
			catch (ParserException e)
			{
				e.printStackTrace();
			}
			// Reached both when the first attempt threw and when it returned null or was skipped
			// for an empty msGcid.
			if (cdnInfo == null)
			{
				if (!StringUtil.stringIsEmpty(gcidInfo.gcid))
				{
					String cdnDocUrl = "http://p2s.cl.kankan.com/getCdnresource_flv?gcid="
							+ gcidInfo.gcid;
					String cdnDocString = getHttp().request(cdnDocUrl, null,
							headers, null, "utf-8", false);
					cdnInfo = parseCdnInfo(cdnDocString, gcidInfo.gcid);
				}
			}
		}
		if (cdnInfo != null)
		{
			// The key is the MD5 of a fixed prefix followed by param1 and param2; param2 is also
			// sent in clear as key1.
			String key = MD5Util.getMD5String("xl_mp43651"
					+ cdnInfo.checkOut.param1 + cdnInfo.checkOut.param2);
			int maxServerCount = cdnInfo.servers.size();
			// The format template is never empty, so the first iteration always stores a URL and
			// breaks; only the first server is used.
			for (int i = 0; i < maxServerCount; i++)
			{
				String videoUrl = String.format(REAL_VIDEO_URL,
						cdnInfo.servers.get(i).ip, cdnInfo.servers.get(i).path,
						key, cdnInfo.checkOut.param2);
				if (!StringUtil.stringIsEmpty(videoUrl))
				{
					result.put(VideoDefinition.VideoDefinition_SD, videoUrl);
					break;
				}
			}

		}
		else
		{
			// Thrown when neither gcid produced a complete CdnInfo.
			throw new ParserException(ErrorCode.kJsonParseFailed,
					"can not find cdnInfo");
		}
		return result;
	}

}
