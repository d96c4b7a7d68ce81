package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class PpsTvParser extends BaseVideoParser {

    private static int[] types = { 0, 1 };

    public PpsTvParser() {
        getHttp().setUserAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36");
    }

    private void loadPfvStreams(String urlKey,
            HashMap<VideoDefinition, String> videoStreamUrls) throws ParserException {

        HashMap<String, String> urlHash = new HashMap<String, String>();

        for (int type : types) {

            String url = String
                    .format("http://dp.ppstv.com/get_play_url_cdn.php?sid=%s&flash_type=1&type=%s",
                            urlKey, type);
            String result = getHttp().get(url);
            if (!StringUtil.stringIsEmpty(result) && result.contains("http")
                    && !urlHash.containsKey(result)) {

                if (type == 0) {
                    videoStreamUrls.put(VideoDefinition.VideoDefinition_SD, result);
                }
                if (type == 1) {
                    videoStreamUrls.put(VideoDefinition.VideoDefinition_HD, result);
                }
                urlHash.put(result, url);
            }
        }
    }

    @Override
    public boolean canParse(Uri uri) {
        return uri.getHost().toLowerCase().indexOf("pps.tv") >= 0;
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> videoStreamUrls = new HashMap<VideoDefinition, String>();
        String text = getHttp().get(uri.toString());

        Pattern isqyPattern = Pattern.compile("['\"]*isqy['\"]*[\\s]*:[\\s]*['\"]*1['\"]*");
        Pattern iqiyiIdPattern = Pattern.compile("_PAGE_CONF\\[\"iqiyi_id\"\\]\\s*=([\\s\\S]+?);");

        Matcher isqyMatcher = isqyPattern.matcher(text);
        Matcher iqiyiIdMatcher = iqiyiIdPattern.matcher(text);
        if (isqyMatcher != null && isqyMatcher.find()) {

            text = text.substring(text.indexOf("isqy"), text.length());

            String regex = "['\"]*tv_id['\"]*[\\s]*:[\\s]*['\"]*([0-9]+)";
            Pattern tvIdPattern = Pattern.compile(regex);
            Matcher tvIdMatcher = tvIdPattern.matcher(text);

            regex = "['\"]*vid[\"']*[\\s]*:[\\s]*[\"']*([^\"']+)[\"']*";
            Pattern vidPattern = Pattern.compile(regex);
            Matcher vidMatcher = vidPattern.matcher(text);

            if (tvIdMatcher == null || !tvIdMatcher.find() || tvIdMatcher.groupCount() <= 0 || vidMatcher == null
                    || !vidMatcher.find() || vidMatcher.groupCount() <= 0) {
                throw new ParserException(ErrorCode.kHtmlContentError,
                        "can not find vid or tv_id");

            }
            String tvId = tvIdMatcher.group(1);
            String vid = vidMatcher.group(1);
            IqiyiParser iqiyiParser = new IqiyiParser();
            iqiyiParser.fetchVideoUrls(tvId, vid, videoStreamUrls, true, 0);
        } else if (iqiyiIdMatcher != null && iqiyiIdMatcher.find()) {
            String iqiyiIdJson = iqiyiIdMatcher.group(1);
            try {
                JSONObject jsonObject = new JSONObject(iqiyiIdJson.trim());

                String tvId = jsonObject.optString("tvId");
                JSONObject vids = jsonObject.optJSONObject("vid");
                for (int i = 0; i < vids.names().length(); i++) {
                    String vid = vids.optString(vids.names().optString(i));

                    if (StringUtil.stringIsEmpty(vid) || StringUtil.stringIsEmpty(tvId)) {
                        continue;
                    }
                    IqiyiParser iqiyiParser = new IqiyiParser();
                    iqiyiParser.fetchVideoUrls(tvId, vid, videoStreamUrls, true, 0);
                }

            } catch (JSONException e) {
                throw new ParserException(ErrorCode.kHtmlContentError,
                        "can not find vid or tv_id " + e.getMessage());

            } catch (Exception e) {
                throw new ParserException(ErrorCode.kHtmlContentError,
                        "can not find vid or tv_id " + e.getMessage());

            }

        } else {

            String regex = "['\"]?url_key['\"]?[\\s]*:[\\s]*['\"]([^'\"]+)['\"]";
            Pattern urlKeyPattern = Pattern.compile(regex);
            Matcher urlKeyMatcher = urlKeyPattern.matcher(text);

            regex = "['\"]?video_id['\"]?[\\s]*:[\\s]*['\"]([0-9]+)['\"]";
            Pattern videoIdPattern = Pattern.compile(regex);
            Matcher videoIdMatcher = videoIdPattern.matcher(text);

            if (videoIdMatcher == null || !videoIdMatcher.find() || videoIdMatcher.groupCount() <= 0) {
                throw new ParserException(ErrorCode.kHtmlContentError,
                        "can not find url_key or video_id");
            }

            String urlKey = "";
            if (urlKeyMatcher != null && urlKeyMatcher.find() && urlKeyMatcher.groupCount() > 0) {
                urlKey = urlKeyMatcher.group(1);
            }

            loadPfvStreams(urlKey, videoStreamUrls);

            if (videoStreamUrls.size() == 0) {
                throw new ParserException(ErrorCode.kHtmlContentError,
                        "can not file pfv url");
            }
        }

        if (videoStreamUrls.size() == 0) {
            throw new ParserException(ErrorCode.kInvalidJsonContent,
                    uri.toString());
        }

        return videoStreamUrls;
    }

}
