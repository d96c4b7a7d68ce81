/*
 * Collects image URLs for a picture set, parsed from a JSON array of objects that carry an imgsrc
 * field.
 */
package com.dorvitra.android.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageList implements Serializable {
	private String source;
	private ArrayList<String> imageUrls = new ArrayList<String>();
	private String title;

	public ImageList(JSONArray array) {
		if (array != null && array.length() != 0) {
			// A parse error stops the loop but keeps the URLs read before it; objects without
			// imgsrc are skipped.
			try {
				for (int i = 0, size = array.length(); i < size; ++i) {
					JSONObject obj = array.getJSONObject(i);
					if (obj != null && obj.length() > 0 && obj.has("imgsrc")) {
						addImageUrl(obj.getString("imgsrc"));
					}
				}
			} catch (Exception e) {

			}
		}
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Null or empty URLs are ignored, so callers can pass values that may be missing.
	 */
	public void addImageUrl(String imageUrl) {
		if (!TextUtils.isEmpty(imageUrl)) {
			imageUrls.add(imageUrl);
		}
	}

}
