/*
 * Models one news article parsed from a JSON feed and keeps a reading history of articles in the
 * default local database. parseList walks a named JSON array, skips special and live entries, and
 * builds each item with one date format shared for that call. saveHistory, updateHistory and
 * loadHistory write and read NewHistory rows of id, title and time, and loadHistory turns rows
 * back into items through fromMap. Parsing swallows errors, so fields that fail to read stay null.
 */
package com.dorvitra.android.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.db.NewsDbHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsItem implements Serializable {
	
	private String docId;		// 文章ID
	private String title;		// 文章标题
	private String imgSrc;		// 缩略图地址
	private String source;		// 来源
	private Date publishTime;	// 发布时间
	
	private String digest;
	private String photosetCode;
	private String photosetPath;
	private ImageList imgExtra;
	private long updateTime;

	/**
	 * Each field is read only if its key exists; an exception stops reading and leaves the
	 * remaining fields unset.
	 */
	private NewsItem(JSONObject json, SimpleDateFormat sdf) {
		
		try {
			
			if (json != null && json.length() != 0) {
				
				if (json.has("docid"))
					docId = json.getString("docid");
				
				if (json.has("title"))
					title = json.getString("title");
				
				if (json.has("imgsrc"))
					imgSrc = json.getString("imgsrc");
				
				// Falls back to tname when source is missing.
				if (json.has("source"))
					source = json.getString("source");
				else if (json.has("tname"))
					source = json.getString("tname");
				
				if (json.has("digest"))
					digest = json.getString("digest");
				
				if (json.has("ptime")) {
					// An unparsable time leaves publishTime null without stopping the other
					// fields.
					try { publishTime = sdf.parse(json.getString("ptime")); }
					catch (Throwable t) { }
				}
				
				if (json.has("photosetID")) {
					
					try {
						
						String photosetID = json.getString("photosetID");
						if (!TextUtils.isEmpty(photosetID)) {
							
							int index = photosetID.indexOf("|");
							// The part after the first bar becomes the path and the four
							// characters before it the code: for "xx0096|123" the bar is at 6, so
							// the path is "123" and the code is characters 2 to 5, "0096". A bar
							// at position 0 sets neither, and a bar before position 4 leaves the
							// code null because the substring throws.
							if (index > 0) {
								
								photosetPath = photosetID.substring(index + 1);
								
								// 分隔符前的四个字符为图集代码
								int tagLength = 4;
								int startIndex = index - tagLength;
								try { photosetCode = photosetID.substring(startIndex, index); }
								catch (Throwable t) { }
							}
						}
					}
					catch (Exception e) { }
				}
				
				if (json.has("imgextra")) {
					
					// The main thumbnail is appended after the extra images, and the set takes the
					// article id as its source and the article title.
					imgExtra = new ImageList(json.getJSONArray("imgextra"));
					imgExtra.addImageUrl(imgSrc);
					imgExtra.setSource(docId);
					imgExtra.setTitle(title);
				}
			}
		}
		catch (Exception e) { }
	}
	
	public NewsItem() {}
	
	/**
	 * Rebuilds an item from a history row; only id, title and time are restored, and null is
	 * returned for a null or empty map.
	 */
	private static NewsItem fromMap(HashMap<String, Object> map) {
		
		NewsItem item = null;
		try {

			if (map == null || map.size() == 0)
				return item;

			item = new NewsItem();
			if (map.containsKey("Id")) item.docId = (String) map.get("Id");
			if (map.containsKey("Title")) item.title = (String) map.get("Title");
			if (map.containsKey("UpdateTime")) item.updateTime = Utility.parseLong(map.get("UpdateTime"));
		}
		catch (Exception e) { }
		
		return item;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static ArrayList<NewsItem> parseList(JSONObject json, String name) {
		
		// Returns null for a null or empty object, and an empty list when the key is missing or
		// the array is empty.
		ArrayList<NewsItem> itemList = null;
		try {
			
			if (json == null || json.length() == 0)
				return itemList;

			itemList = new ArrayList<NewsItem>();
			if (!json.has(name))
				return itemList;
			
			JSONArray array = json.getJSONArray(name);
			if (array == null || array.length() <= 0)
				return itemList;
			
			int cc = array.length();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			for (int i = 0; i < cc; i++) {
				
				// A bad entry is skipped without ending the loop.
				try {
					
					JSONObject item = array.getJSONObject(i);
					if (item != null && item.length() > 0) {
						
						// Entries with specialID are dropped, as are those whose skipType, or TAG
						// when skipType is absent, equals LIVE ignoring case.
						if (item.has("specialID"))
							continue;
						
						String tag = null;
						if (item.has("skipType"))
							tag = item.getString("skipType");
						else if (item.has("TAG"))
							tag = item.getString("TAG");
						
						if ("LIVE".equalsIgnoreCase(tag))
							continue;
						
						itemList.add(new NewsItem(item, sdf));
					}
				}
				catch (Throwable t) { }
			}
		}
		catch (Throwable t) { }
		
		return itemList;
	}
	
	/**
	 * 把新闻数据写到数据库中
	 */
	public static void saveHistory(NewsItem item) {
		
		if (item != null) {
			
			NewsDbHelper dbHelper = NewsDbHelper.openDefault();
			if (dbHelper != null) {
				
				// The helper is closed in finally, so it is closed even when the insert throws.
				try {
					
					// Single quotes are doubled, and a null or empty id or title is stored as an
					// empty string.
					String sql = String.format("insert into NewHistory(Id,Title,UpdateTime) values('%1$s','%2$s',%3$d)",
							!StringUtil.stringIsEmpty(item.docId) ? item.docId.replace("'", "''") : "",
							!StringUtil.stringIsEmpty(item.title) ? item.title.replace("'", "''") : "",
							System.currentTimeMillis());
							
					dbHelper.executeNonQuery(sql);
				}
				catch (Throwable t) { }
				finally { dbHelper.close(); }
			}
		}
	}
	
	/**
	 * 更新数据库中的新闻数据
	 */
	public static void updateHistory(NewsItem item) {
		
		if (item != null) {

			NewsDbHelper dbHelper = NewsDbHelper.openDefault();
			if (dbHelper != null) {
				
				try {
					
					String id = "";
					if (!StringUtil.stringIsEmpty(item.docId))
						id = item.docId.replace("'", "''");
					
					// The same escaped id both finds the row and is written back, so only title
					// and time change.
					String sql = String.format("update NewHistory set Id='%1$s',Title='%2$s',UpdateTime=%3$d where Id='%4$s'",
							id,
							!StringUtil.stringIsEmpty(item.title) ? item.title.replace("'", "''") : "",
							System.currentTimeMillis(), id);

					dbHelper.executeNonQuery(sql);
				}
				catch (Throwable t) { }
				finally { dbHelper.close(); }
			}
		}
	}
	
	/**
	 * 从数据库中读取新闻数据
	 */
	public static HashMap<String, NewsItem> loadHistory() {
		
		HashMap<String, NewsItem> itemList = null;
		NewsDbHelper dbHelper = NewsDbHelper.openDefault();
		if (dbHelper != null) {
			
			ArrayList<HashMap<String, Object>> dataList = null;
			try {

				String sql = "select Id,Title,UpdateTime from NewHistory";
				dataList = dbHelper.query(sql);
			}
			catch (Throwable t) { }
			
			// Closed whether or not the query threw, since the exception is caught above.
			dbHelper.close();
			
			// Returns null when the query fails or finds no rows.
			if (dataList != null && dataList.size() != 0) {
				
				itemList = new HashMap<String, NewsItem>();
				for (HashMap<String, Object> data : dataList) {
					
					if (data != null && data.size() > 0) {
						
						// Items are keyed by docId, so when rows share an id the last one read
						// wins.
						NewsItem item = fromMap(data);
						if (item != null)
							itemList.put(item.docId, item);
					}
				}
			}
		}
		
		return itemList;
	}
	
	public final String getPhotosetCode() { return photosetCode; }

	public final void setPhotosetCode(String photosetCode) { this.photosetCode = photosetCode; }

	public final String getPhotosetPath() { return photosetPath; }

	public final void setPhotosetPath(String photosetPath) { this.photosetPath = photosetPath; }
	
	public final String getImgSrc() { return imgSrc; }

	public final void setDocId(String docId) { this.docId = docId; }

	public final String getDocId() { return docId; }

	public final void setTitle(String title) { this.title = title; }

	public final ImageList getImgExtra() { return imgExtra; }

	public final String getTitle() { return title; }

	public final String getSource() { return source; }

	public final Date getPublishTime() { return publishTime; }

}
