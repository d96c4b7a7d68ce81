/*
 * A playable item built from a Weibo short-URL JSON entry, which also serves as its own parse
 * source. parseWeiboVideoList turns a JSON array into WeiboVideo objects and passes them, together
 * with the short page URL, to observers registered under notify_weibovideo_weiboshorturl_changed.
 * Each object keeps a short page URL, a picture URL and a parser status, while the inherited
 * pageUrl, title and videoPath hold the long URL, the title and the player URL. Setting a
 * non-empty video URL moves the status to Ready, and getTitle falls back through the URLs to a
 * string resource.
 */
package com.android.libs.share.weibo.model;

import android.content.Context;
import android.text.TextUtils;

import com.android.libs.R;
import com.android.libs.common.BaseSetting;
import com.android.libs.model.IParseSource;
import com.android.libs.model.PlayItem;
import com.android.libs.model.VideoDefinition;
import com.android.libs.model.VideoParserStatus;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboVideo extends PlayItem implements IParseSource {

    private static final long serialVersionUID = -808168259645132772L;

    /**
     * Returns before any parsing when the array is empty or no observer is registered. Observers
     * are notified only when at least one entry qualified and the short page URL is non-empty, and
     * every exception is swallowed.
     */
    public static void parseWeiboVideoList(String weiboShortPageUrl, JSONArray videoList) {
        try {
            if (videoList == null || videoList.length() == 0) {
                return;
            }

            ArrayList<MRObserver> list = ObserverManager.getInstance().getObserver(
                    "notify_weibovideo_weiboshorturl_changed");
            if (list == null || list.size() == 0) {
                return;
            }
            ArrayList<WeiboVideo> weiboVideoList = new ArrayList<WeiboVideo>();
            JSONObject object = null;
            int size = videoList.length();
            for (int i = 0; i < size; i++) {
                try {
                    // A failing entry is skipped on its own, because this inner catch keeps the
                    // loop running.
                    object = (JSONObject) videoList.get(i);
                    if (object == null) {
                        continue;
                    }
                    // Only entries whose type parses to 1 or to more than 10 become videos;
                    // entries without a type key are dropped.
                    if (object.has("type") && (Utility.parseInt(object.getString("type")) == 1
                            || Utility.parseInt(object.getString("type")) > 10)) {
                        weiboVideoList.add(new WeiboVideo(object));
                    }
                } catch (Exception e) {
                }
            }
            if (weiboVideoList.size() <= 0 || TextUtils.isEmpty(weiboShortPageUrl)) {
                return;
            }
            ObserverManager.getInstance().notify("notify_weibovideo_weiboshorturl_changed",
                    weiboShortPageUrl, weiboVideoList);
        } catch (Exception e) {

        }
    }

    private String _picUrl;

    private VideoParserStatus _status = VideoParserStatus.None;

    private String _shortPageUrl;

    /**
     * The short URL comes from url_short, else shorturl, and the long URL from url_long, else
     * realurl. Both are read before the title so the title fallback can use them, and an exception
     * leaves the later fields unset.
     */
    public WeiboVideo(JSONObject videoObject) {
        if (videoObject != null && videoObject.length() != 0) {
            try {
                if (videoObject.has("url_short")) {
                    _shortPageUrl = videoObject.getString("url_short");
                } else if (videoObject.has("shorturl")) {
                    _shortPageUrl = videoObject.getString("shorturl");
                }
                if (videoObject.has("url_long")) {
                    pageUrl = videoObject.getString("url_long");
                } else if (videoObject.has("realurl")) {
                    pageUrl = videoObject.getString("realurl");
                }
                if (videoObject.has("title")) {
                    title = videoObject.getString("title");
                }
                // An empty title is replaced through getTitle, so an entry without a title stores
                // its short URL, else its long URL, else the resource text.
                if (TextUtils.isEmpty(title)) {
                    title = getTitle();
                }
                if (videoObject.has("picurl")) {
                    _picUrl = videoObject.getString("picurl");
                }
                if (videoObject.has("player")) {
                    // Going through setVideoUrl sets the status to Ready when the player URL is
                    // non-empty.
                    setVideoUrl(videoObject.getString("player"));
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public VideoDefinition getParseResolution() {
        // Reads the config_source_vd setting, using 3 when it is not set, and maps the number with
        // VideoDefinition.valueOfInt.
        return VideoDefinition.valueOfInt(BaseSetting.getConfigInt("config_source_vd",
                3));
    }

    @Override
    public String getParseSource() {
        // Prefers the long page URL, then the short one; when both are empty it returns pageUrl
        // unchanged, whether null or empty.
        if (!StringUtil.stringIsEmpty(pageUrl)) {
            return pageUrl;
        } else if (!StringUtil.stringIsEmpty(_shortPageUrl)) {
            return _shortPageUrl;
        } else {
            return pageUrl;
        }
    }

    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return _picUrl;
    }

    /**
     * Unlike getTitle, this skips the URL fallbacks and uses the resource text only for an empty
     * title, returning the empty title when there is no current context. A title that the
     * constructor filled from a URL is returned as that URL.
     */
    public String getRealTitle() {
        String titleString = title;
        if (TextUtils.isEmpty(titleString)) {
            Context ct = ContextHelper.getCurrentContext();
            if (ct != null) {
                titleString = ct.getString(R.string.weibovideo_title);
            }
        }
        return titleString;
    }

    /**
     * @return the shortPageUrl
     */
    public String getShortPageUrl() {
        return _shortPageUrl;
    }

    public VideoParserStatus getStatus() {
        return _status;
    }

    @Override
    public String getTitle() {
        // Falls back to the short URL, then the long URL, then the weibovideo_title resource; if
        // ContextHelper has no current context, the empty title is returned.
        String t = title;
        if (TextUtils.isEmpty(t)) {
            if (!StringUtil.stringIsEmpty(getShortPageUrl())) {
                t = getShortPageUrl();
            } else if (!StringUtil.stringIsEmpty(pageUrl)) {
                t = pageUrl;
            } else {
                Context ct = ContextHelper.getCurrentContext();
                if (ct != null) {
                    t = ct.getString(R.string.weibovideo_title);
                }
            }
        }
        return t;
    }

    @Override
    public void setParserStatus(VideoParserStatus status) {
        // Has the same effect as setStatus.
        this._status = status;
    }

    /**
     * @param picUrl the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this._picUrl = picUrl;
    }

    /**
     * @param shortPageUrl the shortPageUrl to set
     */
    public void setShortPageUrl(String shortPageUrl) {
        this._shortPageUrl = shortPageUrl;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(VideoParserStatus status) {
        this._status = status;
    }

    /**
     * @param videoUrl the videoUrl to set
     */
    public synchronized void setVideoUrl(String videoUrl) {
        // The path is stored even when empty, but only a non-empty URL changes the status; an
        // empty one keeps the previous status.
        this.videoPath = videoUrl;
        if (!StringUtil.stringIsEmpty(videoUrl)) {
            _status = VideoParserStatus.Ready;
        }
    }

}
