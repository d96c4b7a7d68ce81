/*
 * Resolves a video page URI into m3u8 stream URLs for each VideoDefinition. parse2 fetches the
 * page, scrapes the numeric videoId into a VideoInfoRequest and passes it to putDefinitions. That
 * method reads the video info API to learn which definitions have files. The stored URLs are built
 * from the id and the definition number by buildM3u8Url, not copied from the reply.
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

public final class Sohu17173Parser extends BaseVideoParser {

    /**
     * Builds the m3u8 path from the id and the definition number: id 123 with definition 2 ends in
     * api/123-2.m3u8.
     */
    private static String buildM3u8Url(String videoId, int definition) {
        return String.format("http://v.17173.com/api/%s-%d.m3u8", new Object[] {
                videoId, Integer.valueOf(definition)
            });
    }

    /**
     * Fetches the info for request.videoId and requires success to equal 1. For each splitInfo
     * entry with a nonzero def whose first info item has a non-empty first url, it stores the
     * built m3u8 URL: def 1 is SD, 2 is HD and 4 is HD2, and any other value is skipped. Throws
     * when the JSON fails to parse or when no definition was stored.
     */
    private void putDefinitions(VideoInfoRequest request, HashMap<VideoDefinition, String> definitions) throws ParserException {
        String url = (new StringBuilder())
            .append("http://v.17173.com/api/video/vInfo/id/")
            .append(request.videoId).toString();
        String reply = getHttp().fetch(url);

        JSONObject json;
        try {
            json = new JSONObject(reply);
            if (json.optInt("success") != 1) {
                throw new ParserException(ErrorCode.kInvalidJsonContent, url);
            }

            json = json.optJSONObject("data");
            if (json != null) {
                JSONArray splitInfo = json.optJSONArray("splitInfo");
                if (splitInfo != null && splitInfo.length() > 0) {
                    for (int i = 0; i < splitInfo.length(); i++) {
                        JSONObject definitionsInfo = splitInfo.getJSONObject(i);
                        if (definitionsInfo != null) {
                            int definition = definitionsInfo.optInt("def");
                            if (definition != 0) {
                                JSONArray files = definitionsInfo.optJSONArray("info");
                                if (files != null && files.length() != 0) {
                                    files = files.getJSONObject(0).optJSONArray("url");
                                    if (files != null && files.length() != 0) {
                                        // The file URL only shows that the definition exists; it
                                        // is never stored.
                                        String fileUrl = files.getString(0);
                                        if (!StringUtil.stringIsEmpty(fileUrl)) {
                                            // no reachable check

                                            if (definition == 1) {
                                                definitions.put(VideoDefinition.VideoDefinition_SD,
                                                    buildM3u8Url(request.videoId, definition));
                                            } else if (definition == 2) {
                                                definitions.put(VideoDefinition.VideoDefinition_HD,
                                                    buildM3u8Url(request.videoId, definition));
                                            } else if (definition == 4) {
                                                definitions.put(VideoDefinition.VideoDefinition_HD2,
                                                    buildM3u8Url(request.videoId, definition));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, url);
        } catch (Exception e) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, e.getMessage());
        }

        if (definitions.size() == 0)
            throw new ParserException(ErrorCode.kInvalidJsonContent, url);
    }

    @Override
    public final boolean canParse(Uri uri) {
        // Accepts any host whose lowercase form contains the channel's subdomain.
        return uri.getHost().toLowerCase().indexOf("17173.tv.sohu.com") >= 0;
    }

    @Override
    public final HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> definitions = new HashMap<VideoDefinition, String>();

        String url = uri.toString();
        HttpGetIO http = getHttp();
        String source = http.fetch(url);

        VideoInfoRequest request = new VideoInfoRequest(this);
        // The id may be quoted or bare after "videoId" and a colon, but it must be digits. The
        // second element of the returned array is used.
        request.videoId = RegexUtil.matchGroups("videoId[\\s]*:[\\s]*['\"]?([\\d]+)['\"]?", source)[1];
        if (StringUtil.stringIsEmpty(request.videoId))
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find video id");

        putDefinitions(request, definitions);
        return definitions;
    }
}
