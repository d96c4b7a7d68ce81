/*
 * Turns one named article object from a JSON response into a NewsDetail. parseDetail checks the
 * name and the object, then the private constructor copies docid, title and source, parses ptime
 * and trims the body. It also takes the first video's MP4 URL and cover and collects the non-empty
 * img src values. Errors inside the constructor are swallowed, so any field after a failing one
 * stays unset.
 */
package com.dorvitra.android.model;

import com.android.libs.utils.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsDetail implements Serializable {

	private String docId;		// 文章ID
	private String title;		// 文章标题
	private String source;		// 来源
	private Date publishTime;	// 时间
	private String body;		// 内容
	private String videoUrl;	// 视频播放地址
	private String videoCover;	// 视频封面
	private ArrayList<String> imgList;
	
	private NewsDetail(JSONObject item) {
		
		// Initialised before the try, so getImgList never returns null even when parsing fails
		// early.
		imgList = new ArrayList<String>();
		
		try {
			
			if (item.has("docid"))
				this.docId = item.getString("docid");
			
			if (item.has("title"))
				this.title = item.getString("title");
			
			if (item.has("source"))
				this.source = item.getString("source");

			if (item.has("ptime")) {
				// Expects 24-hour "yyyy-MM-dd HH:mm:ss" text; a parse failure leaves publishTime
				// null without stopping the remaining fields.
				try { publishTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getString("ptime")); }
				catch (Throwable t) { }
			}
			
			if (item.has("body"))
				this.body = item.getString("body");
			
			if (!StringUtil.stringIsEmpty(this.body))
				this.body = this.body.trim();
			
			// 填充视频地址
			if (item.has("video")) {
				
				JSONArray array = item.getJSONArray("video");
				if (array != null && array.length() > 0) {
					
					// Only the first element of the video array is read; later entries are
					// ignored.
					JSONObject obj = array.getJSONObject(0);
					if (obj != null && obj.length() > 0) {
						
						if (obj.has("url_mp4"))
							this.videoUrl = obj.getString("url_mp4");
						
						if (obj.has("cover"))
							this.videoCover = obj.getString("cover");
					}
				}
			}
			
			if (item.has("img")) {
				
				JSONArray array = item.getJSONArray("img");
				if (array != null && array.length() > 0) {
					
					int cc = array.length();
					for (int i = 0; i < cc; i++) {
						
						JSONObject obj = array.getJSONObject(i);
						if (obj != null && obj.length() > 0 && obj.has("src")) {
							
							String src = obj.getString("src");
							if (!StringUtil.stringIsEmpty(src))
								imgList.add(src);
						}
					}
				}
			}
		}
		catch (Exception e) { }
	}
	
	public static NewsDetail parseDetail(JSONObject json, String name) {
		
		// Returned as null for an empty name, a null or empty json, a missing key or an empty
		// object; otherwise the constructed detail is returned.
		NewsDetail detail = null;
		try {
			
			if (StringUtil.stringIsEmpty(name))
				return detail;
			
			if (json == null || json.length() == 0)
				return detail;
			
			if (!json.has(name))
				return detail;
			
			JSONObject item = json.getJSONObject(name);
			if (item == null || item.length() <= 0)
				return detail;
			
			detail = new NewsDetail(item);
		}
		catch (Exception e) { }
		
		return detail;
	}

	public final String getTitle() { return title; }

	public final String getSource() { return source; }

	public final String getBody() { return body; }

	public final String getVideoCover() { return videoCover; }

	public final String getVideoUrl() { return videoUrl; }

	public final ArrayList<String> getImgList() { return imgList; }

	public final Date getPublishTime() { return publishTime; }

}
