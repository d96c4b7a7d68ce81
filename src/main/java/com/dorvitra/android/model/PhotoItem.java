/*
 * Builds photo lists from two JSON shapes. parseTopPics reads data.pics and labels each item with
 * data.title, while parsePhotoSets reads a photos array, or a single cover entry when photos is
 * absent, and labels it with setname. The private constructor picks the image URL and description
 * by key precedence, and both parsers set setName afterwards.
 */
package com.dorvitra.android.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhotoItem {

	private String setName;
	private String imageUrl;
	private String desc;

	private PhotoItem(JSONObject item) {

		try {

			// URL keys are tried in the order kpic, pic, imgurl, squareimgurl; only the first one
			// present is read.
			if (item.has("kpic"))
				imageUrl = item.getString("kpic");
			else if (item.has("pic"))
				imageUrl = item.getString("pic");
			else if (item.has("imgurl"))
				imageUrl = item.getString("imgurl");
			else if (item.has("squareimgurl"))
				imageUrl = item.getString("squareimgurl");

			// alt wins over note when both exist.
			if (item.has("alt"))
				desc = item.getString("alt");
			else if (item.has("note"))
				desc = item.getString("note");
		}
		catch (Exception e) { }
	}

	public PhotoItem() {
	}

	public static ArrayList<PhotoItem> parseTopPics(JSONObject json) {

		ArrayList<PhotoItem> photoList = null;
		try {

			if (json == null || json.length() == 0)
				return photoList;

			if (json.has("data")) {

				JSONObject jsonData = json.getJSONObject("data");
				if (jsonData != null && jsonData.length() > 0 && jsonData.has("pics")) {

					JSONArray array = jsonData.getJSONArray("pics");
					// Returns null here, since the list is only created after this check.
					if (array == null || array.length() <= 0)
						return photoList;

					photoList = new ArrayList<PhotoItem>();
					String setName = jsonData.has("title") ? jsonData.getString("title") : "";
					int cc = array.length();
					for (int i = 0; i < cc; i++) {

						JSONObject item = array.getJSONObject(i);
						if (item != null && item.length() > 0) {

							PhotoItem pi = new PhotoItem(item);
							pi.setName = setName;

							photoList.add(pi);
						}
					}
				}
			}
		}
		catch (Exception e) { }

		return photoList;
	}

	public static ArrayList<PhotoItem> parsePhotoSets(JSONObject json) {

		ArrayList<PhotoItem> photoList = null;
		try {

			if (json == null || json.length() == 0)
				return photoList;

			// Created before any key checks, so from here on the result is an empty list rather
			// than null when photos is empty or neither photos nor cover exists.
			photoList = new ArrayList<PhotoItem>();
			String setName = json.has("setname") ? json.getString("setname") : "";

			if (json.has("photos")) {

				JSONArray array = json.getJSONArray("photos");
				if (array == null || array.length() <= 0)
					return photoList;

				int cc = array.length();
				for (int i = 0; i < cc; i++) {

					JSONObject item = array.getJSONObject(i);
					if (item != null && item.length() > 0) {

						PhotoItem pi = new PhotoItem(item);
						pi.setName = setName;

						photoList.add(pi);
					}
				}
			}
			else if (json.has("cover")) {

				// A set without photos becomes a single item whose URL comes from cover.
				PhotoItem pi = new PhotoItem();
				pi.setName = setName;
				pi.imageUrl = json.getString("cover");

				if (json.has("desc"))
					pi.desc = json.getString("desc");

				photoList.add(pi);
			}
		}
		catch (Throwable t) { }

		return photoList;
	}

	public final String getSetName() { return setName; }

	public final String getImageUrl() { return imageUrl; }

	public final String getDesc() { return desc; }

}
