/*
 * Models one playable entry: a path or URL, display data, a resume position, a decode choice and a
 * list of alternative sources. Most methods that touch the source list synchronize on the list
 * itself. sourceIndex starts at -1, so getCurrentSource returns null until nextSource, setSource,
 * setSourceIndex or a setSourceUrl variant selects a source. Selecting a source copies its url,
 * pageUrl and vd into videoPath, pageUrl and currentVd. toMap then exports those values together
 * with the title, the decode flag and sessionId.
 */
package com.android.libs.model;

import com.android.libs.common.BaseSetting;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PlayItem implements Serializable {

    /**
     * Interface for create play item.
     */
    public interface PlayItemCreator<T> {
        public PlayItem createPlayItem(T target);
    }

    public enum PlayItemResetType {
        Subtitle,
        ReconnectSource,
        RetrySource,
        SwitchSourceWithIndex,
        SwitchSourceToNext,
        SwitchSourceAuto,
        SwitchSource,
    }

    public enum PlayItemSubType {
        None,
        Upnp,
        Samba,
        Browser,
        Live,
        Weibo,
        CloudStorage, WebVideo,
    }

    public enum PlayItemType {
        Local,
        Http,
        Download,
        Unknown,
    }

    public static final String kPlayItemCreatorName = "PI_CREATOR";

    private static final long serialVersionUID = -132113616002769573L;

    /**
     * Decode codes returned by getDecodeType are 0 for hardware, 1 for software and -1 for not yet
     * chosen. PlaySource uses different numbers and maps them back to these.
     */
    public final static int DECODE_HW = 0, DECODE_SW = 1, DECODE_UNKNOWN = -1;
    public String videoPath, title, subTitle, parserDuration, pageUrl;
    public int position, duration, downloadId;
    public boolean isFirtError = true;
    public PlayItemType playItemType = PlayItemType.Unknown;
    public PlayItemSubType playItemSubType = PlayItemSubType.None;
    protected LockArrayList<PlaySource> sources = new LockArrayList<PlaySource>();
    /**
     * Index into sources of the selected source; -1 means none is selected.
     */
    public int sourceIndex = -1;
    public boolean isSubTitleReady = false;
    /**
     * The vd of the selected source, copied on each selection; it is -1 until then.
     */
    public int currentVd = -1;
    /**
     * Random per-instance id that toMap exports and resetSessionId replaces.
     */
    public String sessionId = UUID.randomUUID().toString();
    /**
     * Stays DECODE_UNKNOWN until getDecodeType fills it from BaseSetting or a caller sets it.
     */
    protected int mDecodeType = DECODE_UNKNOWN;
    /**
     * Cached music flag with an inverted encoding: -1 means not yet computed, 0 means music and 1
     * means not music.
     */
    private int _isMusic = -1;

    public PlayItem() {
        mDecodeType = DECODE_UNKNOWN;
    }

    /**
     * Seeds sources with one PlaySource for the path, even a null one, but leaves sourceIndex at
     * -1, so getCurrentSource still returns null until a source is selected.
     */
    public PlayItem(String path, PlayItemType type) {
        super();
        this.videoPath = path;
        mDecodeType = DECODE_UNKNOWN;
        this.playItemType = type;
        this.sources.add(new PlaySource(this.videoPath));
    }

    public PlayItem(String path, String title, int pos, int decode) {
        super();
        this.videoPath = path;
        this.title = title;
        this.position = pos;
        this.mDecodeType = decode;
        // A null path leaves playItemType as Unknown and the source list empty.
        if (videoPath != null) {
            if (videoPath.toLowerCase(Locale.getDefault()).startsWith("http")) {
                playItemType = PlayItemType.Http;
            } else {
                playItemType = PlayItemType.Local;
            }
            this.sources.add(new PlaySource(this.videoPath));
        }
    }

    public void addSource(PlaySource source) {
        synchronized (sources) {
            this.sources.add(source);
        }
    }

    /**
     * Empties the sources and drops the selection and videoPath, but pageUrl and currentVd keep
     * their last values.
     */
    public void clearSources() {
        synchronized (sources) {
            this.sources.clear();
            sourceIndex = -1;
            this.videoPath = null;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Each of subTitle, videoPath and title is compared only when both sides have it, and a
        // field that is null on either side is skipped. For example, an item whose only field is
        // videoPath "a" equals any item whose videoPath is "a" or null.
        if (o instanceof PlayItem) {
            PlayItem item = (PlayItem) o;
            boolean result = true;

            if (item.subTitle != null && this.subTitle != null)
                result = this.subTitle.equals(item.subTitle);
            if (this.videoPath != null && item.videoPath != null)
                result = result && this.videoPath.equals(item.videoPath);
            if (this.title != null && item.title != null)
                result = result && this.title.equals(item.title);

            return result;
        } else
            return false;
    }

    public String getCurrenSourcePageUrl() {
        PlaySource source = this.getCurrentSource();
        return source != null ? source.pageUrl : null;
    }

    public PlaySource getCurrentSource() {
        PlaySource source = null;
        synchronized (sources) {
            // An out-of-range index, including the initial -1, yields null instead of throwing.
            if (sources != null && sourceIndex >= 0
                    && sourceIndex < sources.size())
                source = sources.get(sourceIndex);
        }
        return source;
    }

    public int getDecodeType() {
        // Reads the global setting on the first call and caches it, so later setting changes are
        // not seen unless setDecodeType(DECODE_UNKNOWN) clears the cache.
        if (mDecodeType == DECODE_UNKNOWN) {
            mDecodeType = BaseSetting.getPlayDecodeIndex();
        }
        return mDecodeType;
    }

    public int getPostion() {
        return position;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns 0..n-1 for n sources, for example [0, 1, 2] for three sources; the result is empty
     * when there are none.
     */
    public ArrayList<Integer> getSourceIndexArray() {
        ArrayList<Integer> array = new ArrayList<Integer>();
        synchronized (sources) {
            if (sources != null) {
                int size = sources.size();
                for (int i = 0; i < size; i++) {
                    array.add(i);
                }
            }
        }
        return array;
    }

    public int getSourceSize() {
        synchronized (sources) {
            return this.sources.size();
        }
    }

    public ArrayList<PlaySource> getSources() {
        synchronized (sources) {
            // Returns a shallow snapshot, so callers can iterate without holding the lock. Adding
            // to or removing from the copy does not affect this item, though the PlaySource
            // objects are shared.
            return new ArrayList<PlaySource>(sources);
        }
    }

    public String getTitle() {
        // Falls back to a name derived from videoPath when title is null or empty.
        return StringUtil.stringIsEmpty(title) ? Utility
                .getVideoName(videoPath) : title;
    }

    public boolean isDownloading() {
        return playItemType == PlayItemType.Download;
    }

    /**
     * it means current play item has no video path yet and must be resolved by a parser
     *
     * @return true if the video path is empty
     */
    public boolean isForParser() {
        return StringUtil.stringIsEmpty(videoPath);
    }

    /**
     * Invalid only when there is no path, no page URL and no source at all, so one source with a
     * null url still makes the item valid.
     */
    public boolean isInvalid() {
        return StringUtil.stringIsEmpty(videoPath)
                && StringUtil.stringIsEmpty(pageUrl)
                && (this.sources == null || this.sources.size() == 0);
    }

    public boolean isLive() {
        return playItemSubType == PlayItemSubType.Live;
    }

    public boolean isLocal() {
        return this.playItemType == PlayItemType.Local;
    }

    public boolean isMusic() {
        // Computed from the extension of videoPath on the first call and then cached, so a later
        // videoPath change, for example by nextSource, does not update it. setIsMusic overrides
        // the cache.
        if (_isMusic < 0) {
            _isMusic = Utility.isMusicExt(Utility.getExtension(videoPath)) ? 0
                    : 1;
        }

        return _isMusic == 0;
    }

    public boolean isSoftDecode() {
        return getDecodeType() == DECODE_SW;
    }

    public boolean isSupportHW() {
        return true;
    }

    public boolean isURL() {
        return playItemType == PlayItemType.Http;
    }

    public void nextSource() {
        synchronized (sources) {
            if (sources != null && sources.size() != 0) {
                // Wraps around: with 3 sources, index 2 goes to 0, and -1 goes to 0.
                // videoPath, pageUrl and currentVd are refreshed from the new source.
                sourceIndex++;
                sourceIndex = sourceIndex % sources.size();
                PlaySource source = sources.get(sourceIndex);
                this.videoPath = source.url;
                this.pageUrl = source.pageUrl;
                this.currentVd = source.vd;
            }
        }
    }

    public void resetSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    public void setDecodeType(int decodeType) {
        this.mDecodeType = decodeType;
    }

    public void setIsMusic(boolean isMusic) {
        this._isMusic = isMusic ? 0 : 1;
    }

    /**
     * Matches with indexOf, and PlaySource does not override equals, so only the very instance
     * already in the list gets selected; any other source is ignored.
     */
    public void setSource(PlaySource source) {
        synchronized (sources) {
            int index = sources.indexOf(source);
            if (index >= 0) {
                this.sourceIndex = index;
                this.videoPath = source.url;
                this.pageUrl = source.pageUrl;
                this.currentVd = source.vd;
            }
        }
    }

    /**
     * Out-of-range indexes are ignored, which leaves the previous selection and videoPath
     * unchanged.
     */
    public void setSourceIndex(int index) {
        synchronized (sources) {
            if (sources != null && index >= 0 && index < sources.size()) {
                this.sourceIndex = index;
                PlaySource source = sources.get(sourceIndex);
                if (source != null) {
                    this.videoPath = source.url;
                    this.pageUrl = source.pageUrl;
                    this.currentVd = source.vd;
                }
            }
        }
    }

    /**
     * Selects the first source whose url equals url, ignoring case. videoPath is set even when no
     * source matches, and sourceIndex, pageUrl and currentVd then keep their old values.
     */
    public void setSourceUrl(String url) {
        synchronized (sources) {
            videoPath = url;
            if (sources != null && sources.size() > 0) {
                int size = sources.size();
                for (int i = 0; i < size; i++) {
                    if (sources.get(i).url.equalsIgnoreCase(url)) {
                        this.sourceIndex = i;
                        this.pageUrl = sources.get(i).pageUrl;
                        this.currentVd = sources.get(i).vd;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Works like setSourceUrl(String), except a source must match both the url (ignoring case) and
     * vd, so the same link listed under two vd values is told apart.
     */
    public void setSourceUrl(String url, int index) {
        synchronized (sources) {
            videoPath = url;
            if (sources != null && sources.size() > 0) {
                int size = sources.size();
                for (int i = 0; i < size; i++) {
                    PlaySource source = sources.get(i);
                    if (source != null && source.url.equalsIgnoreCase(url)
                            && source.vd == index) {
                        this.sourceIndex = i;
                        this.pageUrl = source.pageUrl;
                        currentVd = index;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Selects the first source whose vd equals index and returns true. Unlike the url variants, it
     * leaves videoPath untouched and returns false when nothing matches.
     */
    public boolean setSourceUrl(int index) {
        synchronized (sources) {
            if (sources != null && sources.size() > 0) {
                int size = sources.size();
                for (int i = 0; i < size; i++) {
                    PlaySource source = sources.get(i);
                    if (source != null && source.vd == index) {
                        this.sourceIndex = i;
                        this.pageUrl = source.pageUrl;
                        this.videoPath = source.url;
                        currentVd = source.vd;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("videoPath", videoPath);
        map.put("title", title);
        // isSoftDecode may trigger the lazy decode lookup; the map gets 1 for software and 0
        // otherwise.
        map.put("decode", isSoftDecode() ? 1 : 0);
        map.put("pageUrl", pageUrl);
        map.put("vd", currentVd);
        map.put("sessionId", sessionId);
        return map;
    }

}
