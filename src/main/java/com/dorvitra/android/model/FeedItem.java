/*
 * Builds feed entries from a JSON response. parseList walks data.list and passes each non-empty
 * object to the private constructor, which copies id, title and source, converts pubDate and
 * gathers picture URLs into picList. Parse errors are swallowed, so callers get partly filled
 * items rather than exceptions.
 */
package com.dorvitra.android.model;

import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedItem implements Serializable {

	private String id;
	private String title;
	private String source;
	private Date pubDate;
	/**
	 * Created at declaration, so it is non-null even for items built with the public no-argument
	 * constructor.
	 */
	private ArrayList<String> picList = new ArrayList<String>();

	private FeedItem(JSONObject json) {

		try {

			if (json.has("id"))
				id = json.getString("id");

			if (json.has("title"))
				title = json.getString("title");

			if (json.has("source"))
				this.source = json.getString("source");

			if (json.has("pubDate")) {

				try {

					long time = Utility.parseInt(json.get("pubDate"));
					// The value is treated as seconds and scaled to the milliseconds Date expects,
					// so 1500 becomes 1500000; time is a long, so this multiplication is done in
					// long arithmetic.
					time *= 1000;

					pubDate = new Date(time);
				}
				catch (Throwable t) { }
			}

			if (json.has("pics")) {

				try {

					JSONObject jsonPics = json.getJSONObject("pics");
					if (jsonPics != null && jsonPics.length() > 0) {

						JSONArray jsonList = jsonPics.getJSONArray("list");
						if (jsonList != null && jsonList.length() > 0) {

							int cc = jsonList.length();
							for (int i = 0; i < cc; i++) {

								// A malformed pics.list element is caught here and skipped without
								// dropping the rest.
								try {

									JSONObject item = jsonList.getJSONObject(i);
									if (item != null && item.has("pic")) {

										String picUrl = normalizeImageUrl(item.getString("pic"));

										if (!StringUtil.stringIsEmpty(picUrl))
											picList.add(picUrl);
									}
								}
								catch (Exception e) { }
							}
						}
					}
				}
				catch (Throwable t) { }
			}

			// A top-level pic is appended after any pics.list entries, so it always ends up last.
			if (json.has("pic")) {

				String picUrl = normalizeImageUrl(json.getString("pic"));
				if (!StringUtil.stringIsEmpty(picUrl))
					picList.add(picUrl);
			}
		}
		catch (Exception e) { }
	}

	public FeedItem() {
	}

	public static ArrayList<FeedItem> parseList(JSONObject json) {

		// Stays null when json is null or empty, or lacks data or a non-empty data.list. If an
		// element fails mid-loop, the catch below returns the items collected so far.
		ArrayList<FeedItem> itemList = null;
		try {

			if (json == null || json.length() == 0)
				return itemList;

			if (json.has("data")) {

				JSONObject jsonData = json.getJSONObject("data");
				if (jsonData != null && jsonData.has("list")) {

					JSONArray jsonList = jsonData.getJSONArray("list");
					if (jsonList != null && jsonList.length() > 0) {

						itemList = new ArrayList<FeedItem>();
						int cc = jsonList.length();
						for (int i = 0; i < cc; i++) {

							JSONObject item = jsonList.getJSONObject(i);

							if (item != null && item.length() > 0)
								itemList.add(new FeedItem(item));
						}
					}
				}
			}
		}
		catch (Exception e) { }

		return itemList;
	}

	private static String normalizeImageUrl(final String picUrlOrigin) {

		String picUrlResult = picUrlOrigin;
		// Every "auto" is replaced with a fixed token; null and strings without "auto" come back
		// unchanged.
		if (picUrlResult != null && picUrlResult.contains("auto"))
			picUrlResult = picUrlResult.replace("auto", "110x80x75x0x0x3");

		return picUrlResult;
	}

	public final String getId() { return id; }

	public final void setId(String id) { this.id = id; }

	public final String getTitle() { return title; }

	public final void setTitle(String title) { this.title = title; }

	public final Date getPubDate() { return pubDate; }

	public final ArrayList<String> getPicList() { return picList; }

	public final String getSource() { return source; }

}
