/*
 * Holds one flag for an API response; it stays false for null or empty input, a missing ret field,
 * or any exception while reading ret.
 */
package com.android.libs.share.weibo.model;

import com.android.libs.utils.Utility;

import org.json.JSONObject;

/**
 * 微博接口返回结果，ret 为 0 时表示成功
 */
public class WeiboResult {
	private boolean isOk;

	public boolean isOk() {
		return isOk;
	}

	public WeiboResult(JSONObject jsonObject) {
		isOk = false;
		if (jsonObject == null || jsonObject.length() == 0) {
			return;
		}

		try {
			if (jsonObject.has("ret")) {
				isOk = Utility.parseInt(jsonObject.get("ret")) == 0;
			}
		} catch (Exception ignore) {
		}
	}
}
