/*
 * Builds one SD play URL for pages on matching hosts. It finds an ipad_vid number in the
 * downloaded HTML and inserts it into a fixed play endpoint. A page without that number raises
 * kHtmlContentError.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SinaVideoParser extends BaseVideoParser {
    @Override
    public boolean canParse(Uri uri) {
        String host = uri.getHost().toLowerCase();
        return host.indexOf("sina.com") >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
        String pageUrl = uri.toString();
        String html = getHttp().fetchPage(pageUrl);
        // Both ipad_vid: "12345" and 'ipad_vid':12345 capture 12345. Only digits are accepted.
        Pattern pattern = Pattern.compile("['\"]*ipad_vid['\"]*[\\s]*:[\\s]*['\"]?([0-9]+)['\"]?");
        Matcher matcher = pattern.matcher(html);
        // find() has to run before group(1) can be read, and the first match in the page wins.
        if (matcher == null || !matcher.find() || matcher.groupCount() <= 0) {
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find ipad_vid");
        }
        String ipadVid = matcher.group(1);
        // The play URL is not requested here; it is returned as built.
        String url = String.format("http://v.iask.com/v_play_ipad.php?vid=%s", ipadVid);
        urlMap.put(VideoDefinition.VideoDefinition_SD, url);
        return urlMap;
    }
}
