/*
 * Parses one page of health items from JSON: the "tngou" array plus an optional total count.
 */
package com.dorvitra.android.model;

import com.android.libs.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsPage {
	private ArrayList<HealthItem> items = null;
	private int total;

	public static NewsPage parseNewsPage(JSONObject jsonObj) {
		NewsPage page = null;
		// Returns null unless a non-empty tngou array is present; a missing total stays 0.
		if (jsonObj != null && jsonObj.length() != 0) {
			try {
				if (jsonObj.has("tngou")) {

					JSONArray array = jsonObj.getJSONArray("tngou");
					if (array != null && array.length() > 0) {
						page = new NewsPage();
						ArrayList<HealthItem> newsItems = new ArrayList<HealthItem>();
						if (jsonObj.has("total")) {
							page.total = Utility.parseInt(jsonObj.get("total"));
						}
						for (int i = 0, size = array.length(); i < size; ++i) {
							// An entry that fails to parse is skipped and the rest still load.
							try {
								JSONObject obj = array.getJSONObject(i);
								if (obj != null && obj.length() > 0) {
									HealthItem item = new HealthItem(obj);
									newsItems.add(item);
								}
							} catch (Exception e) {

							}
						}
						page.items = newsItems;
					}
				}
			} catch (Exception e) {

			}
		}
		return page;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * 获取数据。
	 * 
	 * @return
	 */
	public ArrayList<HealthItem> getItems() {
		return items;
	}
}
