/*
 * Pulls the album, tv, category, video and episode identifiers out of a video page's HTML into a
 * plain holder, and maps numeric definition codes to VideoDefinition values. parsePageInfo first
 * narrows the search to the script text after the playPageInfo marker and regex-matches each id
 * there. It then falls back to data attributes anywhere in the full page for any id still empty.
 * RegexUtil.matchGroups yields "" for a pattern that does not match, so a missing id comes back as
 * "" rather than null. Of the missing ids, only the album id raises an exception here.
 */
package com.telnevel.videoparser;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IqiyiPageInfo {

    /**
     * Filled once by the static block below. Only the codes "1", "2", "4" and "5" have entries, so
     * get returns null for any other code.
     */
    public static final HashMap<String, VideoDefinition> definitionMap = new HashMap<String, VideoDefinition>();

    static {
        definitionMap.put("1", VideoDefinition.VideoDefinition_SD);
        definitionMap.put("2", VideoDefinition.VideoDefinition_HD);
        definitionMap.put("4", VideoDefinition.VideoDefinition_HD2);
        definitionMap.put("5", VideoDefinition.VideoDefinition_1080P);
    }

    /**
     * Accepts the same four codes that definitionMap holds. A null argument throws
     * NullPointerException.
     */
    public static boolean isKnownDefinition(String definition) {
        return definition.equals("1") || definition.equals("2") || definition.equals("4") || definition.equals("5");
    }

    public static IqiyiPageInfo parsePageInfo(String html) throws ParserException {
        String infos = "Q.PageInfo.playPageInfo";
        int scriptFlagPos = html.indexOf(infos);
        String pageInfo = html;
        // A marker at position 0 is handled like a missing marker because the test is > 0, so the
        // whole page stays as the search text. The end-of-script cut follows the same rule.
        if (scriptFlagPos > 0) {
            pageInfo = html.substring(scriptFlagPos + infos.length());
            int endScriptPos = pageInfo.indexOf("</script>");
            if (endScriptPos > 0) {
                pageInfo = pageInfo.substring(0, endScriptPos);
            }
        }

        // Each pattern allows an optional quote after the key and optional quotes around the
        // digits, so both albumId:123 and "albumId": "123" capture 123.
        String[] results = RegexUtil.matchGroups("albumId\"?:[\\s]*?\"?([0-9]+)", pageInfo);
        String albumId = results[1];
        results = RegexUtil.matchGroups("tvId\"?:[\\s]*?\"?([0-9]+)", pageInfo);
        String tvId = results[1];

        results = RegexUtil.matchGroups("cid\"?:[\\s]*?\"?([0-9]+)", pageInfo);
        String categoryId = results[1];
        // The capture runs up to the next comma, then quotes and outer whitespace are dropped. For
        // example, "videoId": "ab12" , yields ab12.
        results = RegexUtil.matchGroups("videoId\"?:([^,]+)", pageInfo);
        String videoId = results[1].replaceAll("\"", "").trim();

        if (StringUtil.stringIsEmpty(categoryId)) {
            results = RegexUtil.matchGroups("categoryId\"?:[\\s]*?\"?([0-9]+)", pageInfo);
            categoryId = results[1];
        }

        // fall back to the player's data attributes in the full page
        if (StringUtil.stringIsEmpty(albumId)) {
            results = RegexUtil.matchGroups("data-player-albumid=\"([0-9]+)\"", html);
            albumId = results[1];
        }

        if (StringUtil.stringIsEmpty(tvId)) {
            results = RegexUtil.matchGroups("data-player-tvid=\"([0-9]+)\"", html);
            tvId = results[1];
        }

        if (StringUtil.stringIsEmpty(categoryId)) {
            results = RegexUtil.matchGroups("data-errorqiyu-cid=\"([0-9]+)\"", html);
            categoryId = results[1];
        }

        if (StringUtil.stringIsEmpty(videoId)) {
            results = RegexUtil.matchGroups("data-player-videoid=\"([^\"]+)\"", html);
            videoId = results[1];
        }

        // Only the album id is required here. An empty tvId or videoId is left for the caller to
        // reject.
        if (StringUtil.stringIsEmpty(albumId)) {
            throw new ParserException(ErrorCode.kHtmlContentError, "albumid is null");
        }

        // categoryId is never null at this point because matchGroups fills "" on no match, so trim
        // cannot throw.
        int category = Utility.parseInt(categoryId.trim());
        IqiyiPageInfo info = new IqiyiPageInfo();
        info.tvId = tvId;
        info.albumId = albumId;
        info.categoryId = category;
        // The episode number is read from a content attribute in the full html, not the narrowed
        // script text, and stays "" if absent.
        results = RegexUtil.matchGroups("episodeNumber\"[\\s]*content=\"([0-9]+)\"", html);
        info.episodeNumber = results[1];
        info.videoId = videoId;
        return info;
    }

    public String albumId;

    public String tvId;

    public String episodeNumber;

    public int categoryId;

    public String videoId;

    /**
     * Starts empty and is not filled by parsePageInfo.
     */
    public List<Object> extras;

    /**
     * Defaults every string field to "" so none is null after construction.
     */
    public IqiyiPageInfo() {
        albumId = "";
        tvId = "";
        episodeNumber = "";
        categoryId = 0;
        videoId = "";
        extras = new ArrayList<Object>();
    }
}
