/*
 * Resolves streams for cloud.letv.com links from the vid and an sso_tk token in the URL. It
 * queries the gpc endpoint with the token as a cookie and reads extname, playstatus and a Base64
 * v_code from the reply. With no v_code and an flv/mp4-like extname, it posts a signed download
 * request and stores data.sourceurl as HD2. With playstatus 1, it parses the decoded v_code as XML
 * and resolves one URL per bitrate key in definitionMap. An empty result ends in kJsonParseFailed.
 */
package com.telnevel.videoparser;

import android.net.Uri;
import android.util.Base64;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class LetvParser extends BaseVideoParser {

	@Override
	public boolean canParse(Uri uri) {
		return uri.getHost().toLowerCase().indexOf("cloud.letv.com") >= 0;
	}

	@Override
	public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		String cookies = null;
		String url = uri.toString();

		LetvVideoInfo info = new LetvVideoInfo();

		// The vid must be digits, e.g. vid=12345; an empty match fails with kInvalidURLFormat.
		String[] vids = RegexUtil.matchGroups("vid=(\\d+)", url);
		info.fid = vids[1];
		if (StringUtil.stringIsEmpty(info.fid))
			throw new ParserException(ErrorCode.kInvalidURLFormat, "can not find fid from url");

		String[] ssoTkMatch = RegexUtil.matchGroups("sso_tk=([^&]+)", url);
		String ssoTk = ssoTkMatch[1];
		// The token moves from the URL into a cookie and the URL is cut before it; the -1 also
		// drops the preceding & or ?, so ...?vid=1&sso_tk=ab becomes ...?vid=1.
		if (!StringUtil.stringIsEmpty(ssoTk)) {
			cookies = "sso_tk=" + ssoTk + ";";
			url = url.substring(0, url.indexOf("sso_tk") - 1);
		}

		info.url = url;

		// Without sso_tk the API request has no cookie to send, so parsing stops here.
		if (StringUtil.stringIsEmpty(cookies))
			throw new ParserException(ErrorCode.kJavaException, "cookies empty");

		final String apiUrl = "http://cloud.letv.com/ledisk/gpc/index?vid=" + info.fid;
		HashMap<String, String> httpHeaders = new HashMap<String, String>();
		httpHeaders.put("Cookie", cookies);
		String apidataString = getHttp().request(apiUrl, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36", httpHeaders, null, "utf-8", false);
		// The gpc reply is scanned with regexes for both a quoted JSON-style key and XML-style
		// tags rather than being parsed as one format.
		String[] extnames = RegexUtil.matchGroups("\"extname\":\"([^\"]+)", apidataString);
		info.extname = extnames[1];
		if (StringUtil.stringIsEmpty(info.extname))
			throw new ParserException(ErrorCode.kInvalidJsonContent, "extname zero");

		String[] playStatusMatch = RegexUtil.matchGroups("<playstatus>([^<]+)</playstatus>", apidataString);
		info.playStatus = playStatusMatch[1];

		String[] vCodes = RegexUtil.matchGroups("<v_code>([^<]+)</v_code>", apidataString);
		String vcode = vCodes[1];
		if (!StringUtil.stringIsEmpty(vcode)) {
			// The decoded v_code text is the XML read in the playstatus 1 branch; an empty vCode
			// instead steers toward the download request.
			info.vCode = new String(Base64.decode(vcode, Base64.DEFAULT));
		}

		HashMap<VideoDefinition, String> streams = new HashMap<VideoDefinition, String>();
		// The extname test is a substring check against flvmp4, so mp4 or flv pass. It runs before
		// the playstatus checks, so the download is tried whenever vCode is empty and the extname
		// qualifies.
		if (StringUtil.stringIsEmpty(info.vCode) && "flvmp4".indexOf(info.extname.toLowerCase()) >= 0) {
			final String downloadApiUrl = "http://cloud.letv.com/ledisk/download/index3";
			final String timestamp = "" + new Date().getTime();
			// The sign is the MD5 hex of fid, the millisecond timestamp and the key string
			// concatenated, and the same timestamp is posted alongside it.
			String sign = LetvApi.md5Hex(info.fid + timestamp + "LEDISK_SIGN_KEY");
			final String postData = "fid=" + info.fid + "&timestamp=" + timestamp + "&sign=" + sign;

			String postString = postData;
			HashMap<String, String> postHeaders = new HashMap<String, String>();
			postHeaders.put("Content-Type", "application/x-www-form-urlencoded");
			String downloadResponse = getHttp().request(downloadApiUrl, "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36", postHeaders, postString.getBytes(), "utf-8", false);

			// JSON and null failures are swallowed here; an empty map then fails at the end.
			try {
				JSONObject response = new JSONObject(downloadResponse);
				JSONObject data = response.optJSONObject("data");

				if (null != data) {
					String sourceurl = data.optString("sourceurl");

					if (!StringUtil.stringIsEmpty(sourceurl)) {
						streams.put(VideoDefinition.VideoDefinition_HD2, sourceurl);
					}
				}
			} catch (JSONException ex) {
			} catch (NullPointerException ex) {
			}
		} else if (info.playStatus.equals("0")) {
			String videoUrl = new String(Base64.decode(info.m3u8Url, Base64.DEFAULT));
			if (!StringUtil.stringIsEmpty(videoUrl)) {
				streams.put(VideoDefinition.VideoDefinition_HD2, videoUrl);
			}

		} else if (info.playStatus.equals("1")) {
			LetvApi letvApi = new LetvApi();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Disallows DOCTYPE declarations in the server-supplied XML; a platform parser
					// lacking this feature continues without it.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// the platform parser does not offer this feature
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				InputSource videoInputSource = new InputSource(new StringReader(info.vCode));
				Document document = builder.parse(videoInputSource);
				NodeList sourceNodeList = document.getElementsByTagName("playurl");
				if (null != sourceNodeList && sourceNodeList.getLength() > 0) {
					// Only the first playurl element is read; its text is itself JSON whose
					// dispatch object maps bitrate keys to URL arrays.
					String content = ((Element) sourceNodeList.item(0)).getTextContent();
					JSONObject jsonObject = new JSONObject(content);
					JSONObject dispatch = jsonObject.optJSONObject("dispatch");
					if (null != dispatch) {
						Set<java.util.Map.Entry<String, VideoDefinition> > set = definitionMap.entrySet();
						Iterator<java.util.Map.Entry<String, VideoDefinition> > it = set.iterator();
						while(it.hasNext()) {
							java.util.Map.Entry<String, VideoDefinition> entry = it.next();
							// Each definitionMap key, e.g. 1300, selects a dispatch array whose
							// first URL is used for that definition; missing keys are skipped.
							JSONArray array = dispatch.optJSONArray(entry.getKey());
							if (null != array && array.length() > 0) {

								String videoUrl = array.optString(0);
								if (!StringUtil.stringIsEmpty(videoUrl)) {
									// Fixed query parameters are appended, and the location that
									// resolveLocation returns is stored, not the dispatch URL.
									videoUrl += "&ctv=pc&m3v=1&termid=1&format=1&hwtype=un&ostype=Linux&tag=letv&sign=letv&expect=3&tn=0.6908448720350862&pay=0&rateid=1300";
									String location = letvApi.resolveLocation(videoUrl);
									if (!StringUtil.stringIsEmpty(location)) {
										streams.put(entry.getValue(), location);
									}
								}
							}
						}
					}
				}
			} catch (SAXException e) {
				// Failures only print a stack trace; streams stored before the failure are kept.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		if(streams.size() == 0)
			throw new ParserException(ErrorCode.kJsonParseFailed, "can not find sourceurl");
		
		return streams;
	}

	/**
	 * Maps dispatch bitrate keys to definitions. Each value is distinct, so HashMap's unspecified
	 * iteration order does not change the result.
	 */
	protected final static HashMap<String, VideoDefinition> definitionMap = new HashMap<String, VideoDefinition>();
	static {
		definitionMap.put("350", VideoDefinition.VideoDefinition_SD);
		definitionMap.put("1000", VideoDefinition.VideoDefinition_HD);
		definitionMap.put("1300", VideoDefinition.VideoDefinition_HD2);
		definitionMap.put("720p", VideoDefinition.VideoDefinition_720P);
		definitionMap.put("1080p", VideoDefinition.VideoDefinition_1080P);
	}
}
