/*
 * Resolves pages on matching hosts into stream URLs keyed by definition. Two subhosts are handed
 * to separate parsers. For any other host, parseQueryInfo regex-reads the video, playlist and
 * category ids from the page. searchPages then requests a paged album API 20 videos at a time
 * until a page lists the wanted video id, 30 seconds pass, or the loop bound runs out. The matched
 * video's URL fields fill the map, and an empty map is reported as an error.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SohuVideoParser extends BaseVideoParser {
    /**
     * Fetches page queryInfo.pageNumber of the album listing and returns whether it held
     * queryInfo.videoId. It sets totalCount from the first reply and adds the page's size to
     * fetchedCount. The c parameter is added only when a category id was found.
     */
    private boolean fetchVideosPage(SohuQueryInfo queryInfo, HashMap<VideoDefinition, String> urlMap) throws ParserException {
        boolean foundVideoId = false;
        String apiUrl;

        if (!StringUtil.stringIsEmpty(queryInfo.categoryId)) {
            apiUrl = String.format
                    ("http://api.tv.sohu.com/v4/album/videos/%s.json?page=%d&pagesize=%d&api_key=YOUR_SOHU_API_KEY&plat=21&sver=1.0.0&partner=816&poid=18&playurls=1&c=%s",
                            queryInfo.playlistId, queryInfo.pageNumber, 20, queryInfo.categoryId);
        } else {
            apiUrl = String.format
                    ("http://api.tv.sohu.com/v4/album/videos/%s.json?page=%d&pagesize=%d&api_key=YOUR_SOHU_API_KEY&plat=21&sver=1.0.0&partner=816&poid=18&playurls=1",
                            queryInfo.playlistId, queryInfo.pageNumber, 20);
        }

        String reply = getHttp().fetchPage(apiUrl);
        try {
            JSONObject top = new JSONObject(reply);
            int status = top.optInt("status");
            // A status other than 200, a missing data object and malformed JSON all raise
            // kInvalidJsonContent with the request URL as the message, which ends searchPages.
            if (status != 200) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
            }
            JSONObject data = top.optJSONObject("data");
            if (data == null) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
            }
            // A missing count makes optInt return 0, which ends the loop in searchPages after this
            // page.
            if (queryInfo.totalCount == 200) {
                queryInfo.totalCount = data.optInt("count");
            }
            JSONArray videos = data.optJSONArray("videos");
            if (videos != null && videos.length() > 0) {
                queryInfo.fetchedCount += videos.length();
                for (int i = 0; i < videos.length(); i++) {
                    // getJSONObject throws JSONException for a non-object element, which is
                    // reported the same way as malformed JSON.
                    JSONObject video = videos.getJSONObject(i);
                    // Every element is scanned even after a match, so a later entry with the same
                    // vid overwrites URLs already put in the map.
                    if (video == null || !video.optString("vid").equals(queryInfo.videoId)) {
                        continue;
                    }
                    foundVideoId = true;
                    // url_super maps to HD2, url_nor to SD, url_high to HD and url_original to
                    // 1080P. An empty field leaves that definition out.
                    String url = video.optString("url_super");
                    if (!StringUtil.stringIsEmpty(url)) {
                        urlMap.put(VideoDefinition.VideoDefinition_HD2, url);
                    }
                    url = video.optString("url_nor");
                    if (!StringUtil.stringIsEmpty(url)) {
                        urlMap.put(VideoDefinition.VideoDefinition_SD, url);
                    }
                    url = video.optString("url_high");
                    if (!StringUtil.stringIsEmpty(url)) {
                        urlMap.put(VideoDefinition.VideoDefinition_HD, url);
                    }
                    url = video.optString("url_original");
                    if (!StringUtil.stringIsEmpty(url))
                    {
                        urlMap.put(VideoDefinition.VideoDefinition_1080P, url);
                    }
                }
            }

        } catch (JSONException e) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, apiUrl);
        }
        return foundVideoId;
    }

    private void searchPages(SohuQueryInfo queryInfo, HashMap<VideoDefinition, String> urlMap) throws ParserException {
        long startTime = new Date().getTime();

        boolean videoIdFound = false;
        // totalCount is updated from the first response
        for (int i = 0; i < queryInfo.totalCount; i++) {
            videoIdFound = fetchVideosPage(queryInfo, urlMap);
            if (videoIdFound) {
                break;
            }

            queryInfo.pageNumber++;
            // The limit is checked only after a whole request finishes, so the total time can run
            // past 30 seconds.
            if (new Date().getTime() - startTime > 30000L) { // more than 30 seconds
                break;
            }
        }

        // Only an empty map counts as failure here. That includes a matched video whose URL fields
        // were all empty.
        if (urlMap.size() == 0) {
            throw new ParserException(ErrorCode.kInvalidJsonContent,
                    "can not find video with max page size or time out.");
        }
    }

    /**
     * Each id comes from the first "name = digits" assignment in the page, with optional quotes.
     * The patterns are unanchored, so a longer name that ends the same way, such as pvid = 9,
     * matches if it appears first. playlistId tries three names in order.
     */
    protected final SohuQueryInfo parseQueryInfo(String html) {
        SohuQueryInfo queryInfo = new SohuQueryInfo(this);
        queryInfo.videoId = RegexUtil.matchGroups("vid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", html)[1];
        queryInfo.playlistId = RegexUtil.matchGroups("playlistId[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", html)[1];

        if (StringUtil.stringIsEmpty(queryInfo.playlistId)) {
            queryInfo.playlistId = RegexUtil.matchGroups("vrs_playlist_id[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", html)[1];
        }

        if (StringUtil.stringIsEmpty(queryInfo.playlistId)) {
            queryInfo.playlistId = RegexUtil.matchGroups("VRS_ALBUM_ID[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", html)[1];
        }

        queryInfo.categoryId = RegexUtil.matchGroups("cid[\\s]*=[\\s]*['\"]?([\\d]+)['\"]?", html)[1];
        return queryInfo;
    }

    @Override
    public boolean canParse(Uri uri) {
        // A substring test, so any host containing the text is accepted.
        String host = uri.getHost().toLowerCase();
        return host.indexOf("sohu.com") >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        String host = uri.getHost().toLowerCase();
        HashMap<VideoDefinition, String> result;
        // The 17173 subhost is tested first. Each delegated parser is newly created for every
        // call.
        if (host.contains("17173.tv.sohu.com")) {
            result = new Sohu17173Parser().parse2(uri);
        } else if (host.contains("my.tv.sohu.com")) {
            result = new SohuMyTvParser().parse2(uri);
        } else {
            result = new HashMap<VideoDefinition, String>();
            String pageUrl = uri.toString();
            String html = getHttp().fetchPage(pageUrl);
            SohuQueryInfo queryInfo = this.parseQueryInfo(html);
            // The category id is optional and only adds a parameter to the API request.
            if (StringUtil.stringIsEmpty(queryInfo.videoId) || StringUtil.stringIsEmpty(queryInfo.playlistId)) {
                throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
            }
            searchPages(queryInfo, result);
        }
        return result;
    }
}
