package com.dorvitra.android.model;

import android.text.TextUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * One news entry parsed from JSON. A field whose key is missing stays null.
 */
public final class HealthItem {
	private String title;
	private String imageUrl;
	private Date time;
	private String keywords;
	private String id;
	private String food;

	public HealthItem() {

	}

	/**
	 * 从JSONObject解析
	 * 
	 * @param json
	 */
	public HealthItem(JSONObject json) {
		// A failure part way through leaves the fields already parsed set and the rest null.
		if (json != null && json.length() != 0) {
			try {
				if (json.has("title")) {
					title = json.getString("title");
				} else if (json.has("name")) {
					title = json.getString("name");
				}
				if (json.has("img")) {
					try {
						imageUrl = json.getString("img");
						// Non-empty image paths get a fixed image host prepended; an empty path is
						// kept as is.
						if (!TextUtils.isEmpty(imageUrl)) {
							imageUrl = String.format(
									"http://tnfs.tngou.net/image%s", imageUrl);
						}
					} catch (Exception e) {

					}
				}
				if (json.has("time")) {
					try {
						time = new Date(json.getLong("time"));
					} catch (Exception e) {

					}
				}
				if (json.has("food")) {
					food = json.getString("food");

				}
				if (json.has("id")) {
					id = json.getString("id");
				}
				if (json.has("keywords")) {
					keywords = json.getString("keywords");
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 关键字
	 * 
	 * @return
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * id主键
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 获取新闻标题。
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 返回图片路径
	 * 
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 获取新闻发布时间。
	 * 
	 * @return
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * 获取具体文字
	 * 
	 * @return
	 */
	public String getFood() {
		return food;
	}
}
