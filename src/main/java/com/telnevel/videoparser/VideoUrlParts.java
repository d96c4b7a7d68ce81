/*
 * Extracts the video id, the episode number and the link kind from a video page URI for
 * FunshionParser2.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VideoUrlParts {
    public String episode = "1";
    public String kind = "";
    public String videoId = null;

    private VideoUrlParts() {
    }

    /**
     * Returns null when no id is found. An m- link without an e- part gets ".e-1" appended,
     * because the id pattern needs ".e" right after the digits. A URI ending in m-12345 gives id
     * 12345, episode 1 and kind "mg"; g-678.e-3 gives 678, 3 and "mg"; failing those, v-42 gives
     * 42 with kind "v" and episode 1.
     */
    public static VideoUrlParts parse(Uri uri) {
        String uriStr = uri.toString();
        Matcher mIdMatcher = Pattern.compile("m-([0-9]+)").matcher(uriStr);
        Pattern episodePattern = Pattern.compile("e-([0-9]+)");
        Matcher epMatcher = episodePattern.matcher(uriStr);
        if (mIdMatcher != null && mIdMatcher.find() && (epMatcher == null || !epMatcher.find())) {
            uriStr = uriStr + ".e-1";
        }
        // A fresh matcher is needed because the string may have changed and the earlier find moved
        // the old matcher forward.
        epMatcher = episodePattern.matcher(uriStr);
        
        String episode = "1";
        Matcher idMatcher = Pattern.compile("[mg]-([0-9]+)\\.e").matcher(uriStr);
        Matcher vIdMatcher = Pattern.compile("v-([0-9]+)").matcher(uriStr);
        
        String videoId = null;
        String kind = "";
        if (idMatcher != null && idMatcher.find() && idMatcher.groupCount() > 0) {
            videoId = idMatcher.group(1);
            if (epMatcher != null && epMatcher.find() && epMatcher.groupCount() > 0) {
                episode = epMatcher.group(1);
            }
            kind = "mg";
        } else if (vIdMatcher != null && vIdMatcher.find() && vIdMatcher.groupCount() > 0) {
            videoId = vIdMatcher.group(1);
            kind = "v";
        }
        
        VideoUrlParts parts = null;
        if (videoId != null && videoId.length() > 0) {
            parts = new VideoUrlParts();
            parts.videoId = videoId;
            parts.episode = episode;
            parts.kind = kind;
        }
        return parts;
    }
}
