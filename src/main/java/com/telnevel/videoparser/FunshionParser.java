/*
 * Turns a video web page URI into a map from video definition to playable URL. parse2 downloads
 * the page through the inherited fetcher, uses regexes to pull the gallery id, video id and
 * episode number into a VideoPageInfo, and passes gallery id and episode on to fetchDefinitions.
 * That method asks a play-info API for a token and a list of per-definition entries, and extracts
 * a media id from each entry's url. It then queries a job endpoint for each id and stores each
 * reachable playlist URL under the definition mapped from the entry's clarity label. Both stages
 * report failure by throwing ParserException, and the caller's map is filled in place.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风行视频分辨率解析
 *
 */
public final class FunshionParser extends BaseVideoParser {

    @Override
    public final boolean canParse(Uri webPageUri) {
        // Substring matching on the lower-cased host, so hosts with any prefix such as a subdomain
        // also match.
        String host = webPageUri.getHost().toLowerCase();
        return (host.indexOf("funshion.com") >= 0)
                || (host.indexOf("fun.tv") >= 0);
    }

    @Override
    public final HashMap<VideoDefinition, String> parse2(Uri webPageUri) throws ParserException {
        // Keyed by definition, so a later URL for the same definition replaces an earlier one.
        HashMap<VideoDefinition, String> definitionsUrlMap = new HashMap<VideoDefinition, String>();
        String webUrl = webPageUri.toString();
        String pageSrc = getHttp().fetchPage(webUrl);

        if (StringUtil.stringIsEmpty(pageSrc)) {
            throw new ParserException(ErrorCode.kHtmlContentError, "page source null");
        } else {
            VideoPageInfo videoPageInfo = new VideoPageInfo(this);
            // Captures the digits assigned in page script, e.g. "vplay.galleryid = 123" gives
            // group 1 "123".
            String galleryIdPattern = "vplay.galleryid\\s*=\\s*([0-9]+)";
            String[] matches = RegexUtil.matchGroups(galleryIdPattern, pageSrc);
            videoPageInfo.galleryId = matches[1];
            //vplay.videoid
            String videoIdPattern = "vplay.videoid\\s*=\\s*([0-9]+)";
            matches = RegexUtil.matchGroups(videoIdPattern, pageSrc);
            videoPageInfo.videoId = matches[1];
            // <a href="/vplay/g-502780/">16</a>
            String episodeNumberPattern = String.format("<a\\s*href=\"%s\">\\s*(\\d+)", "/vplay/g-" + videoPageInfo.galleryId + ".v-" + videoPageInfo.videoId + "/");
            matches = RegexUtil.matchGroups(episodeNumberPattern, pageSrc);
            videoPageInfo.episodeNumber = matches[1];
            // Only the gallery and video ids are required; a missing episode number is tolerated
            // because fetchDefinitions falls back to episode "1".
            if (StringUtil.stringIsEmpty(videoPageInfo.galleryId) || StringUtil.stringIsEmpty(videoPageInfo.videoId)) {
                throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");
            } else {
                // 只有视频ID找到
                fetchDefinitions(videoPageInfo.galleryId, videoPageInfo.episodeNumber, definitionsUrlMap);
                return definitionsUrlMap;
            }
        }
    }

    /**
     * Fills definitionsUrlMap from the play-info API for one gallery and episode, and throws
     * ParserException when the token is missing, any JSON step fails, or no URL ends up in the
     * map.
     */
    public final void fetchDefinitions(final String galleryId, String episodeNumber, HashMap<VideoDefinition, String> definitionsUrlMap) throws ParserException {
        if (StringUtil.stringIsEmpty(episodeNumber)) {
            episodeNumber = "1";
        }
        // The path segments are the gallery id and then the episode number, e.g. 123 and 2 give
        // ".../get_webplayinfo/123/2/mp4".
        String infoUrl = String.format("http://api.fun.tv/ajax/get_webplayinfo/%s/%s/mp4?user=funshion", galleryId, episodeNumber);
        String pageSrc = getHttp().fetchPage(infoUrl);
        try {
            JSONObject jsonPage = new JSONObject(pageSrc);
            // The token is required because every job query below carries it.
            String token = jsonPage.optString("token");
            if (StringUtil.stringIsEmpty(token)) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, infoUrl + " token zero");
            } else {
                // Each element is expected to hold a "clarity" label and a "url" from which the
                // media id is taken.
                JSONArray definitionsArray = jsonPage.optJSONArray("fsps");
                if (definitionsArray != null && definitionsArray.length() > 0) {
                    for (int i = 0; i < definitionsArray.length(); i ++) {
                        JSONObject json = definitionsArray.optJSONObject(i);
                        if (json == null) {
                            continue;
                        }
                        String definition = json.optString("clarity");
                        String srcUrl = json.optString("url");
                        String[] midMatch = RegexUtil.matchGroups("fsp:[^a-z|^0-9]+(\\w+)[|]", srcUrl);
                        String mid = midMatch[1];
                        // An entry with no media id is skipped rather than failing the whole
                        // parse.
                        if (StringUtil.stringIsEmpty(mid)) {
                            continue;
                        }
                        String jobsUrl = String.format("http://jobsfe.funshion.com/query/v1/mp4/%s.json?clifz=fun&mac=&tm=&token=%s", mid, token);
                        pageSrc = getHttp().fetchPage(jobsUrl);
                        // An empty job response skips this entry, but a non-JSON one throws
                        // JSONException and aborts the whole call.
                        if (!StringUtil.stringIsEmpty(pageSrc)) {
                            jsonPage = new JSONObject(pageSrc);
                            JSONArray playlist = jsonPage.optJSONArray("playlist");
                            if (playlist != null && playlist.length() != 0) {
                                for (int j = 0; j < playlist.length(); j++) {
                                    // Unlike optJSONObject above, getJSONObject throws on a
                                    // non-object element, ending the whole parse.
                                    JSONObject jsonObject = playlist.getJSONObject(j);
                                    JSONArray urls = jsonObject.optJSONArray("urls");
                                    if (urls != null && urls.length() != 0) {
                                        for (int k = 0; k < urls.length(); k ++) {
                                            String url = urls.getString(k);
                                            // Each candidate URL is probed through checkReachable
                                            // before it is stored, so one job response can cost
                                            // several network checks.
                                            if (BaseVideoParser.checkReachable(url) && url != null) {
                                                // 按清晰度放入结果
                                                if (definition.equals("tv")) {
                                                    definitionsUrlMap.put(VideoDefinition.VideoDefinition_SD, url);
                                                } else if (definition.equals("high-dvd")) {
                                                    definitionsUrlMap.put(VideoDefinition.VideoDefinition_HD, url);
                                                } else if (definition.equals("super-dvd")) {
                                                    definitionsUrlMap.put(VideoDefinition.VideoDefinition_HD2, url);
                                                } else if (definition.equals("dvd")) {
                                                    definitionsUrlMap.put(VideoDefinition.VideoDefinition_SD, url);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch(JSONException e) {
            // The message names the play-info URL even when the JSON that failed came from a job
            // query.
            throw new ParserException(ErrorCode.kInvalidJsonContent, infoUrl);
        } catch(java.lang.ClassCastException classCastException) {
            classCastException.printStackTrace();
            throw new ParserException(ErrorCode.kInvalidJsonContent, infoUrl + " cast class object failed");
        } catch(Exception e) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, infoUrl + e.getMessage());
        }
        // Reached with an empty map when, e.g., every entry lacked a media id, had an unknown
        // clarity or had no reachable URL.
        if (definitionsUrlMap.size() == 0) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, infoUrl + " result zero");
        }
    }

}
