/*
 * Resolves stream URLs for acfun.tv pages. If the URL carries a vu parameter, parse2 fetches
 * streams through the inherited fetchVideos as a LETV_CLOUD_UU id. Otherwise fetchVideoInfo
 * scrapes the page's data-vid and queries getVideo.aspx for a source type and value. parse2 then
 * either reuses fetchVideos for a letv source or hands the source URL to YoukuParser2, TudouParser
 * or QqVideoParser. Failures leave parse2 as thrown exceptions, with checked ones rethrown
 * undeclared.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AcfunParser extends CloudVideoParser {
	private ParserInfo fetchVideoInfo(String url) throws ParserException {
		String pageString = getHttp().fetchPage(url);
		if (StringUtil.stringIsEmpty(pageString)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "page source null");
		}

		// Group 1 of the data-vid match (digits and lowercase letters) becomes the id in the
		// getVideo.aspx query.
		String[] datavids = RegexUtil.matchGroups("data-vid\\s*=\\s*\"([0-9a-z]+)", pageString);
		String vid = datavids[1];

		String videoAspxUrl = "";
		if (!StringUtil.stringIsEmpty(vid)) {
			videoAspxUrl = String.format("http://www.acfun.tv/video/getVideo.aspx?id=%s", vid);
		}

		if (StringUtil.stringIsEmpty(videoAspxUrl)) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, "videoAspxUrl is empty");
		}

		// An empty response is not rejected here: info is returned without label or value filled
		// in, and parse2 then reports the error.
		String response = getHttp().fetchPage(videoAspxUrl);
		ParserInfo info = new ParserInfo(this);
		 try {
			if (!StringUtil.stringIsEmpty(response)) {
				JSONObject jobj = new JSONObject(response);
				info.label = jobj.optString("sourceType");
				info.value = jobj.optString("sourceUrl");
				// optString yields an empty string for an absent key, so sourceId is used whenever
				// sourceUrl is missing or empty.
				if (StringUtil.stringIsEmpty(info.value)) {
					info.value = jobj.optString("sourceId");
				}
			}
		} catch (JSONException ex) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, videoAspxUrl);
		}

		return info;
	}

	public AcfunParser() {
		// Sets a desktop Chrome user agent on this parser's HTTP client before any page is
		// fetched.
		getHttp().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
	}

	@Override
	protected VideoIds extractIds(String content) {
		// parse2 builds its VideoIds directly, so no ids are taken from content here.
		return null;
	}
	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("acfun.tv") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) {
		try {
			HashMap<VideoDefinition, String> streams = new HashMap<VideoDefinition, String>();
			String vid = null;
			String videoUrl = uri.toString();
			// Example: ...?vu=abc123&x=1 gives vid abc123, which skips the page scrape entirely.
			String[] regexResult = RegexUtil.matchGroups("vu=([^&]+)", videoUrl);
			vid = regexResult[1];

			if (!StringUtil.stringIsEmpty(vid)) {

				VideoIds videoIds = new VideoIds("LETV_CLOUD_UU", vid);

				try {
					fetchVideos(videoIds, uri, streams);
				} catch (ParserException ex) {
					throw ex;
				} catch (Throwable e) {
					throw new ParserException(ErrorCode.kJavaException, e.getMessage());
				}

			} else {
				ParserInfo videoInfo = fetchVideoInfo(uri.toString());
				// Both label and value must be non-empty, otherwise the page is reported as
				// kInvalidJsonContent.
				if (!StringUtil.stringIsEmpty(videoInfo.label) && !StringUtil.stringIsEmpty(videoInfo.value)) {

					// Labels are lowercased before comparison, so LeTV or LETV also select this
					// branch.
					if (videoInfo.label.toLowerCase().equals("letv")) {
						VideoIds videoIds = new VideoIds("LETV_CLOUD_UU",videoInfo.value);
							try {
								fetchVideos(videoIds, uri, streams);
							} catch (ParserException ex) {
								throw ex;
							} catch (Throwable e) {
								throw new ParserException(ErrorCode.kJavaException, e.getMessage());
							}
					} else if (videoInfo.label.toLowerCase().equals("youku")) {
						if (!StringUtil.stringIsEmpty(videoInfo.value)) {
							Uri youkuUri = Uri.parse(videoInfo.value);
							YoukuParser2 parser = new YoukuParser2();
							// The delegate's result is returned directly, bypassing the empty-map
							// check below.
							streams = parser.parse2(youkuUri);
							return streams;
						}

					}
					else if (videoInfo.label.toLowerCase().equals("tudou")) {
						if (!StringUtil.stringIsEmpty(videoInfo.value)) {
							Uri tudouUri = Uri.parse(videoInfo.value);
							TudouParser parser = new TudouParser();
							streams = parser.parse2(tudouUri);
							return streams;
						}

					} else if (videoInfo.label.toLowerCase().equals("qq")) {
						if (!StringUtil.stringIsEmpty(videoInfo.value)) {
							Uri qqUri = Uri.parse(videoInfo.value);
							QqVideoParser parser = new QqVideoParser();
							streams = parser.parse2(qqUri);
							return streams;
						}
					} 

				} else {
					throw new ParserException(ErrorCode.kInvalidJsonContent, " VideoInfo return error");
				}
			}

			// An unrecognized sourceType, or a fetchVideos call that added nothing, arrives here
			// with an empty map and fails.
			if(streams.size() == 0)
				throw new ParserException(ErrorCode.kInvalidJsonContent, " result zero");

			return streams;
		} catch (Throwable t) {
			// Every throwable is caught, including the ParserExceptions thrown above, and is
			// rethrown as is without a throws clause.
			throw rethrowUnchecked(t);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
		// the RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
