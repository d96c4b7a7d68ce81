/*
 * Resolves a video page URI into stream URLs for each VideoDefinition. parse2 fetches the page
 * with retries, cuts out the window.VIDEOINFO object up to its first closing brace, and reads its
 * fields into a HunanTvVideoInfo with the loose key-value regex in matchValue. putVideoSources
 * then queries a per-video API and resolves each source it lists. Only when that stores nothing
 * does parse2 build an SD request from the page's code, file and limit_rate values and follow its
 * redirects. Both paths read the same status and info fields from each reply.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HunanTvParser extends BaseVideoParser {

    /**
     * Sets a desktop browser user agent on the HTTP helper before any page fetch.
     */
    public HunanTvParser() {
        getHttp().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
    }

    /**
     * Fetches until retryTime passes 3, so a start of 1 allows at most three attempts: attempts 1,
     * 2 and 3 fail, and the value 4 ends the loop. Each failure is discarded, and only the final
     * ParserException reports that the limit was reached.
     */
    private String fetchWithRetry(String url, int retryTime) throws ParserException {
        while(retryTime <= 3) {
            try {
                return getHttp().fetch(url);
            } catch (ParserException e) {
                retryTime++;
            }
        }
        
        throw new ParserException(ErrorCode.kHtmlContentError, "Retry number Max");
    }

    /**
     * Finds the first occurrence of the key, quoted or not, followed by a colon with at most one
     * whitespace character on each side. Returns the value up to the next quote or comma, so
     * `'vid': "12345",` gives 12345. Returns null when nothing matches.
     */
    private static String matchValue(String key, String content) {
        String value = null;
        Matcher matcher = Pattern.compile(String.format("['\"]?%s[\"']?[\\s]?:[\\s]?[\"']?([^\"',]+)[\"']?", new Object[] {
            key
        })).matcher(content);
        if (matcher != null && matcher.find() && matcher.groupCount() > 0) {
            value = matcher.group(1);
        }
        return value;
    }

    /**
     * Queries the per-video API for hnInfo.vid, then fetches each listed source and stores its
     * info value by definition: 1 is SD, 2 is HD and 3 is HD2, and other values are skipped.
     * Returns quietly when data or videoSources is missing. An err_code other than 200, an empty
     * source reply, or a missing ok status or info value throws. Entries stored before a later
     * source throws stay in the map.
     */
    private void putVideoSources(HunanTvVideoInfo hnInfo,
            HashMap<VideoDefinition, String> definitions) throws ParserException {
        String url = "http://pad.api.hunantv.com/video/getById?appVersion=4.1&device=iPad&osType=ios&osVersion=8.1.3&ticket=&videoId="
                + hnInfo.vid;
        HttpGetIO http = getHttp();
        String body = http.fetch(url);

        try {
            JSONObject jObj = new JSONObject(body);
            int code = jObj.optInt("err_code");
            if (code != 200) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, "err_code " + code);
            }

            jObj = jObj.optJSONObject("data");
            if (jObj == null)
                return;
            JSONArray videoSources = jObj.optJSONArray("videoSources");
            if (videoSources == null || videoSources.length() <= 0)
                return;

            for (int i = 0; i < videoSources.length(); i++) {
                jObj = videoSources.getJSONObject(i);
                if (jObj == null)
                    continue;

                int definition = jObj.optInt("definition");
                String jsUrl = jObj.optString("url");
                if (StringUtil.stringIsEmpty(jsUrl))
                    continue;

                http = getHttp();
                body = http.fetch(jsUrl);
                if (StringUtil.stringIsEmpty(body)) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, jsUrl + " result empty");
                }

                String status = matchValue("status", body);
                if (StringUtil.stringIsEmpty(status) || !status.equalsIgnoreCase("ok")) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, jsUrl);
                }

                String info = matchValue("info", body);
                if (StringUtil.stringIsEmpty(info)) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, jsUrl);
                }

                if (definition == 1) {
                    definitions.put(VideoDefinition.VideoDefinition_SD, info);
                } else if (definition == 2) {
                    definitions.put(VideoDefinition.VideoDefinition_HD, info);
                } else if (definition == 3) {
                    definitions.put(VideoDefinition.VideoDefinition_HD2, info);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParserException(ErrorCode.kJsonParseFailed, e.getMessage());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ParserException(ErrorCode.kJsonParseFailed, ex.getMessage());
        }
    }

    @Override
    public final boolean canParse(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("hunantv.com") >= 0;
    }

    @Override
    public final HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> definitions = new HashMap<VideoDefinition, String>();

        String uriStr = uri.toString();
        // Starting at 1 gives up to three attempts.
        String body = fetchWithRetry(uriStr, 1);

        int videoInfoIndex = body.indexOf("window.VIDEOINFO");
        // The marker must appear after the first character; a result of 0 or -1 throws.
        if (videoInfoIndex <= 0) {
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find video info");
        }

        String videoInfo = body.substring(videoInfoIndex);
        if (StringUtil.stringIsEmpty(videoInfo)) {
            throw new ParserException(ErrorCode.kHtmlContentError, "videoArea is empty");
        }

        // Fields are read only up to the first closing brace. Without one past position 0, nothing
        // is parsed and an empty map is returned.
        int videoInfoEnd = videoInfo.indexOf("}");
        if (videoInfoEnd > 0) {
            videoInfo = videoInfo.substring(0, videoInfoEnd);

            HunanTvVideoInfo hnInfo = null;
            String pageUrl = uri.toString();
            if (!StringUtil.stringIsEmpty(videoInfo)) {
                hnInfo = new HunanTvVideoInfo(this);
                hnInfo.type = matchValue("type", videoInfo);
                hnInfo.year = matchValue("year", videoInfo);
                hnInfo.site = matchValue("site", videoInfo);
                hnInfo.path = matchValue("path", videoInfo);
                hnInfo.vid = matchValue("vid", videoInfo);
                hnInfo.cid = matchValue("cid", videoInfo);
                hnInfo.playerTid = matchValue("player_tid", videoInfo);
                hnInfo.playerCid = matchValue("player_cid", videoInfo);
                hnInfo.playerFid = matchValue("player_fid", videoInfo);
                hnInfo.definition = matchValue("definition", videoInfo);
                hnInfo.code = matchValue("code", videoInfo);
                hnInfo.file = matchValue("file", videoInfo);
                hnInfo.limitRate = matchValue("limit_rate", videoInfo);
                hnInfo.nextUrl = matchValue("next_url", videoInfo);
                hnInfo.pageUrl = pageUrl;
            }

            // limit_rate, code and file are required because the fallback request below is built
            // from them; the other fields may stay null.
            if (hnInfo == null 
                    || StringUtil.stringIsEmpty(hnInfo.limitRate) 
                    || StringUtil.stringIsEmpty(hnInfo.code)
                    || StringUtil.stringIsEmpty(hnInfo.file)) {
                throw new ParserException(ErrorCode.kHtmlContentError, "video info content error");
            }

            // Failures on the API path are swallowed; the fallback runs only if no definition was
            // stored.
            try {
                putVideoSources(hnInfo, definitions);
            } catch (ParserException e) { // continue
            }

            if (definitions.size() == 0) {
                // Raises the page's limit rate by 20% and truncates it: 500 becomes 600, and 333
                // becomes 399 (from 399.6).
                int limitRate = (int) (Utility.parseInt(hnInfo.limitRate) * 1.2D);
                // The text appended after video_url in the page's fhv assignment supplies extra
                // query parameters; the default pair is used when nothing is captured.
                String fhvPara = RegexUtil.matchGroups("fhv\\s*=\\s*video_url\\+'([^']+)", body)[1];
                String fhv = StringUtil.stringIsEmpty(fhvPara) ? "&fmt=2&pno=1" : fhvPara;

                // host taken from the watch box of the page, with a default
                String host = null;
                int watchBoxIndex;
                // The host comes from the first d = '...' assignment after the playbox-watch-box
                // marker, with a built-in default host when none is found.
                if (!StringUtil.stringIsEmpty(body) && (watchBoxIndex = body.indexOf("playbox-watch-box")) > 0) {
                    host = RegexUtil.matchGroups("d\\s*=\\s*'([^']+)", body.substring(watchBoxIndex))[1];
                }
                if (StringUtil.stringIsEmpty(host)) {
                    host = "pcvcr.cdn.imgo.tv";
                }
                // The request ends with an empty callback parameter. Its reply is checked for an
                // ok status and an info value, as on the API path.
                String mp4Url = "http://" + host + "/ncrs/vod.do?fid=" + hnInfo.code + "&limitrate=" + limitRate
                        + "&file=" + hnInfo.file + fhv + "&callback=";
                
                HttpGetIO http = getHttp();
                body = http.fetch(mp4Url);
                if (StringUtil.stringIsEmpty(body)) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, mp4Url + " result empty");
                }

                String status = matchValue("status", body);
                if (StringUtil.stringIsEmpty(status) || !status.equalsIgnoreCase("ok")) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, mp4Url);
                }

                String info = matchValue("info", body);
                if (StringUtil.stringIsEmpty(info)) {
                    throw new ParserException(ErrorCode.kInvalidJsonContent, mp4Url);
                }

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("X-Requested-With", "ShockwaveFlash/15.0.0.239");
                headers.put("Referer", hnInfo.pageUrl);
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");

                // The final URL after the redirects is stored, not info itself, and only as SD.
                String redirectedUrl = followRedirects(info, headers);
                definitions.put(VideoDefinition.VideoDefinition_SD, redirectedUrl);
            }
        }
        
        return definitions;
    }

}
