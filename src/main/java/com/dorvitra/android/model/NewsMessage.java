/*
 * Parses one message entry from JSON into read-only fields for title, time, keywords, text, image
 * and food.
 */
package com.dorvitra.android.model;

import android.text.TextUtils;

import com.android.libs.utils.StringUtil;

import java.util.Date;

import org.json.JSONObject;

public final class NewsMessage {
	private String title;
	private Date time;
	private String keywords;
	private String message;
	private String imageUrl;
	private String food;

	/**
	 * 从JSONObject解析
	 * 
	 * @param json
	 */
	public NewsMessage(JSONObject json) {
		if (json != null && json.length() != 0) {
			// An exception ends parsing and leaves the later fields null.
			try {
				// Uses title, falling back to name when title is absent.
				if (json.has("title")) {
					title = json.getString("title");
				} else if (json.has("name")) {
					title = json.getString("name");
				}
				if (json.has("img")) {
					try {
						imageUrl = json.getString("img");
						// A non-empty img value is a path that gets prefixed with a fixed image
						// host; an empty one is kept as it is.
						if (!TextUtils.isEmpty(imageUrl)) {
							imageUrl = String.format(
									"http://tnfs.tngou.net/image%s", imageUrl);
						}
					} catch (Exception e) {

					}
				}
				if (json.has("keywords")) {
					keywords = json.getString("keywords");
				}
				if (json.has("message")) {
					message = json.getString("message");
				}
				// Surrounding whitespace is trimmed from the text.
				if (!StringUtil.stringIsEmpty(message)) {
					message = message.trim();
				}
				// time is read as epoch milliseconds; food is read only when there is no time key.
				if (json.has("time")) {
					time = new Date(json.getLong("time"));
				} else if (json.has("food")) {
					food = json.getString("food");
				}
			} catch (Exception e) {

			}
		}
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
	 * 获取消息内容。
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 时间
	 * 
	 * @return
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * 获取图片
	 * 
	 * @return
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * 获取关键字
	 * 
	 * @return
	 */
	public String getKeywords() {
		return keywords;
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
