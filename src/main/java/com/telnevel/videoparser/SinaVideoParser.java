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
        Pattern pattern1 = Pattern.compile("['\"]*ipad_vid['\"]*[\\s]*:[\\s]*['\"]?([0-9]+)['\"]?");
        Matcher matcher1 = pattern1.matcher(html);
        if (matcher1 == null || !matcher1.find() || matcher1.groupCount() <= 0) {
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find ipad_vid");
        }
        String ipad_vid = matcher1.group(1);
        String url = String.format("http://v.iask.com/v_play_ipad.php?vid=%s", ipad_vid);
        urlMap.put(VideoDefinition.VideoDefinition_SD, url);
        return urlMap;
    }
}
