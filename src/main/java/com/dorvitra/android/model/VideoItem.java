/*
 * Parses video lists from a named JSON array; parseList creates one SimpleDateFormat per call and
 * shares it across every item it builds. The constructor picks a playback URL by fallback order
 * and parses ptime. It then fills timeLabel and sectionTitle in one of two ways, depending on
 * whether length is -1.
 */
package com.dorvitra.android.model;

import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class VideoItem {
	
	private String timeLabel;		// 视频时长（无时长时为标题）
	private String sectionTitle;	// 视频标题（无时长时为栏目标题）
	private String mp4Url;			// 视频地址
	private String cover;			// 视频封面地址
	private Date publishTime;		// 视频发布时间
	
	private VideoItem(JSONObject json, SimpleDateFormat sdf) {
		
		try {
			
			int videoLength = 0;
			if (json.has("length"))
				videoLength = Utility.parseInt(json.get("length"));
			
			String titleRaw = "";
			if (json.has("title"))
				titleRaw = json.getString("title");
			
			if (json.has("ptime")) {
				
				try { publishTime = sdf.parse(json.getString("ptime")); }
				catch (Throwable t) { }
			}
			
			if (json.has("cover"))
				cover = json.getString("cover");
			
			if (json.has("mp4Hd_url"))
				mp4Url = json.getString("mp4Hd_url");
			
			// Fallback chain mp4Hd_url, mp4_url, m3u8Hd_url, m3u8_url: each later key is read only
			// while mp4Url still counts as empty, so a key that is present but empty falls
			// through.
			if (StringUtil.stringIsEmpty(mp4Url)) {
				
				if (json.has("mp4_url"))
					mp4Url = json.getString("mp4_url");
			}
			
			if (StringUtil.stringIsEmpty(mp4Url)) {
				
				if (json.has("m3u8Hd_url"))
					mp4Url = json.getString("m3u8Hd_url");
			}
			
			if (StringUtil.stringIsEmpty(mp4Url)) {
				
				if (json.has("m3u8_url"))
					mp4Url = json.getString("m3u8_url");
			}
			
			// With length -1 the fields swap roles: timeLabel holds the unescaped title and
			// sectionTitle holds sectiontitle.
			if (videoLength == -1) {

				if (json.has("sectiontitle"))
					sectionTitle = json.getString("sectiontitle");
				
				timeLabel = unescapeQuotes(titleRaw);
			}
			else {
				
				String timeString = "";
				if (videoLength > 0) {
					
					// Zero-padded minutes and seconds, e.g. 125 gives m=2, s=5 and "02:05";
					// minutes are not capped, so 6000 gives "100:00".
					int m = videoLength / 60;
					int s = videoLength % 60;
					
					String ms = String.valueOf(m);
					String ss = String.valueOf(s);
					
					if (ms.length() == 1)
						ms = "0" + ms;
					
					if (ss.length() == 1)
						ss = "0" + ss;
					
					timeString = ms + ":" + ss;
				}
				
				timeLabel = timeString;
				// A length of 0 or below, other than -1, leaves timeString empty, so sectiontitle
				// fills the label when present.
				if (StringUtil.stringIsEmpty(timeLabel)) {
					
					if (json.has("sectiontitle"))
						timeLabel = json.getString("sectiontitle");
				}
				
				sectionTitle = unescapeQuotes(titleRaw);
			}
		}
		catch (Exception e) { }
	}
	
	/**
	 * Only &quot; is converted, and null is returned unchanged.
	 */
	private static String unescapeQuotes(final String content) {
		
		String result = content;
		// For example, a &quot;b&quot; becomes a "b".
		if (result != null && result.contains("&quot;"))
			result = result.replace("&quot;", "\"");
		
		return result;
	}
	
	/**
	 * 通过Json信息得到一组VideoItem数组
	 */
	public static ArrayList<VideoItem> parseList(JSONObject json, String name) {
		
		// Stays null for an empty name, a null or empty json, a missing key or an empty array; a
		// failure mid-loop returns the items parsed so far.
		ArrayList<VideoItem> videoList = null;
		try {

			if (StringUtil.stringIsEmpty(name))
				return videoList;
			
			if (json == null || json.length() == 0)
				return videoList;
			
			if (!json.has(name))
				return videoList;
			
			JSONArray array = json.getJSONArray(name);
			if (array == null || array.length() == 0)
				return videoList;
			
			videoList = new ArrayList<VideoItem>();
			int cc = array.length();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < cc; i++) {
				
				JSONObject item = array.getJSONObject(i);
				if (item != null && item.length() > 0)
					videoList.add(new VideoItem(item, sdf));
			}
		}
		catch (Exception e) { }
		
		return videoList;
	}
	
	public final String getTimeLabel() { return timeLabel; }

	public final String getSectionTitle() { return sectionTitle; }

	public final String getMp4Url() { return mp4Url; }

	public final String getCover() { return cover; }

	public final Date getPublishTime() { return publishTime; }
	
}
