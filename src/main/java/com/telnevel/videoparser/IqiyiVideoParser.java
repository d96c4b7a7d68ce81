/*
 * Turns a page on a matching host into stream URLs keyed by definition. parse2 downloads the page
 * with a desktop browser user agent and reads its ids through parsePageInfo. collectTsUrls then
 * queries a JSON API with tablet-style client parameters and fills the map from its ts_res
 * entries. The device identifiers sent in that query are fixed for each parser instance by the
 * constructor, and are taken from the manager's extra info when present. Failures surface as
 * ParserException with an ErrorCode, and an empty result map is itself an error.
 */
package com.telnevel.videoparser;

import android.net.Uri;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.MD5Util;
import com.android.libs.utils.StringUtil;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IqiyiVideoParser extends BaseVideoParser {

    private String uniqId;
    private String openUdid;
    private String idfv;

    public IqiyiVideoParser() {
        // 32 hex characters from a random UUID with the dashes removed, unless extra info supplies
        // a uuid.
        uniqId = UUID.randomUUID().toString().trim().replaceAll("-", "");
        // A random 64-bit value in hex. BigInteger drops leading zeros, so the result can be
        // shorter than 16 digits.
        openUdid = (new BigInteger(64, new SecureRandom())).toString(16);

        // Extra-info values are cast to String, so a non-string value throws ClassCastException
        // during construction. A deviceid containing "mac" is ignored, and the random openUdid is
        // kept.
        Map<String, Object> extraInfo = VideoParserManager.getExtraInfo();
        if (extraInfo != null) {
            if (extraInfo.containsKey("uuid")) {
                uniqId = (String) extraInfo.get("uuid");
            }
            if (extraInfo.containsKey("deviceid")) {
                String deviceId = (String) extraInfo.get("deviceid");
                if (!deviceId.contains("mac")) {
                    openUdid = deviceId;
                }
            }
        }
        // The same constant for every instance.
        idfv = "D993EB05A519D7C9D3360B055A3B312A";
    }

    @Override
    public boolean canParse(Uri uri) {
        // A substring test, so any host containing the text, subdomains included, is accepted. A
        // URI with no host makes getHost return null, and this line then throws.
        String host = uri.getHost().toLowerCase(Locale.getDefault());
        return host.indexOf("iqiyi.com") >= 0;
    }

    public void collectTsUrls(IqiyiPageInfo pageInfo, HashMap<VideoDefinition, String> urlMap) throws ParserException {
        Random random = new Random(System.nanoTime());
        long cts = System.currentTimeMillis() / 1000L;
        // its falls between 4000 and 4099 seconds before cts, because nextInt(100) returns 0 to
        // 99. For example, cts 1000000 with a draw of 42 gives 995958.
        long its = cts - random.nextInt(100) - 4000;
        StringBuilder sb = new StringBuilder();
        // The album and tv ids joined by underscores, with a trailing underscore, e.g. "123_456_".
        String sid = pageInfo.albumId + "_" + pageInfo.tvId + "_";
        String tsUrl = "http://iface2.iqiyi.com/php/xyz/entry/nebula.php";
        String key = "YOUR_API_KEY";
        sb.append(tsUrl);
        sb.append("?key=").append(key);
        sb.append("&version=").append("5.3.1");
        sb.append("&os=").append("4.4.4");
        sb.append("&ua=").append("MI+PAD");
        sb.append("&network=1");
        sb.append("&resolution=2048*1536");
        sb.append("&openudid=").append(openUdid);
        sb.append("&ppid=");
        sb.append("&uniqid=").append(uniqId);
        sb.append("&device_id=").append("null");
        sb.append("&cpu=2218500");
        sb.append("&idfv=").append(idfv);
        sb.append("&platform=").append("GPad");
        // The episode number, which is "" when the page had none.
        sb.append("&block=").append(pageInfo.episodeNumber);
        sb.append("&w=1");
        sb.append("&compat=1");
        sb.append("&other=1");
        sb.append("&v5=1");
        sb.append("&ad_str=1");
        sb.append("&many_id=").append(sid);
        sb.append("&user_res=0");
        sb.append("&ad=2");
        // The trailing & lets the cts parameter that follows be appended without its own
        // separator. The same holds for its after the next block.
        sb.append("&js=1&vs=0&vt=0&xbm=0&x=0&y=6&z=0&");
        sb.append("cts=").append(cts);
        sb.append("&lts=0&wts=128%2C4%2C8%2C16&wtsh=128%2C4%2C8%2C16&");
        sb.append("its=").append(its);
        sb.append("&v_m=2.3_006");
        tsUrl = sb.toString();

        // request signature: md5 of the current time, secret, api key and version
        long signTime = System.currentTimeMillis() / 1000L;
        String sign = MD5Util.getMD5String(signTime + ",YOUR_SIGN_SECRET$" + key + "5.3.1");

        HashMap<String, String> headers = new HashMap<String, String>();
        // The t header is signTime XORed with a fixed constant and sent as a decimal string. It
        // travels with the sign header built from the same signTime.
        long t = 0x42d2ceafL ^ signTime;
        headers.put("t", String.valueOf(t));
        headers.put("sign", sign);

        String response = getHttp().fetchString(tsUrl, null, headers, null, "utf-8", false);
        boolean isPageUrlCorrupt;
        try {
            JSONObject top = new JSONObject(response);
            // This flag is computed first but acted on only after the response has been read in
            // full. Any URLs already found stay in the caller's urlMap when the exception is
            // thrown.
            isPageUrlCorrupt = top.optString("_t").toString().contains("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01bc\ufffd:");
            JSONObject tv = top.optJSONObject("tv");
            if (tv != null) {
                JSONObject t0 = tv.optJSONObject("0");
                if (t0 != null) {
                    JSONArray tsEntries = t0.optJSONArray("ts_res");
                    // Only tv, then "0", then ts_res is read. A missing level leaves urlMap
                    // unchanged, with no error raised at this point.
                    if (tsEntries != null && tsEntries.length() > 0) {
                        for (int i = 0; i < tsEntries.length(); i++) {
                            JSONObject tsEntry = tsEntries.optJSONObject(i);
                            if (tsEntry != null) {
                                String urlString = tsEntry.optString("_tsurl");
                                String type = tsEntry.optString("t");
                                if (!StringUtil.stringIsEmpty(urlString)) {
                                    // TS1 maps to SD, TS2 to HD, TS3 to HD2 and TS5 to 1080P.
                                    // Other types and empty URLs are skipped, and a later entry of
                                    // the same type overwrites an earlier one.
                                    if (type.equals("TS1")) {
                                        urlMap.put(VideoDefinition.VideoDefinition_SD, urlString);
                                    } else if (type.equals("TS2")) {
                                        urlMap.put(VideoDefinition.VideoDefinition_HD, urlString);
                                    } else if (type.equals("TS3")) {
                                        urlMap.put(VideoDefinition.VideoDefinition_HD2, urlString);
                                    } else if (type.equals("TS5")) {
                                        urlMap.put(VideoDefinition.VideoDefinition_1080P, urlString);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new ParserException(ErrorCode.kJsonParseFailed, e.getMessage());
        } catch (Throwable throwable) {
            // Any other error, runtime exceptions included, becomes kJavaException with its
            // message.
            throw new ParserException(ErrorCode.kJavaException, throwable.getMessage());
        }
        if (isPageUrlCorrupt) {
            throw new ParserException(ErrorCode.kContentExpire, "pageurl can not be trusted");
        }
    }

    @Override
    public HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
        HashMap<VideoDefinition, String> urlMap = new HashMap<VideoDefinition, String>();
        String pageUrl = uri.toString();
        String userAgent = "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/537.36";

        String html = getHttp().fetchString(pageUrl, userAgent, null, null, "utf-8", false);

        IqiyiPageInfo iqiyiPageInfo = IqiyiPageInfo.parsePageInfo(html);
        // The tv and video ids are checked here because parsePageInfo enforces only the album id.
        if (StringUtil.stringIsEmpty(iqiyiPageInfo.videoId) || StringUtil.stringIsEmpty(iqiyiPageInfo.tvId)) {
            throw new ParserException(ErrorCode.kHtmlContentError, "can not find vrsTVId");
        }

        // Fills urlMap in place and may throw before returning.
        collectTsUrls(iqiyiPageInfo, urlMap);

        // The API answered, but no entry had a recognised type with a non-empty URL.
        if (urlMap.size() == 0) {
            throw new ParserException(ErrorCode.kInvalidJsonContent, "can not find ts url");
        }
        return urlMap;
    }
}
