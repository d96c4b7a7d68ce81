/*
 * Holds one page of parsed posts plus paging values, built by one of two static factories. The
 * Sina factory reads total_number and picks the list parser by the first of statuses, reposts or
 * favorites present. The Tencent factory checks the response code and reads paging keys from data.
 * It also records the last parsed post's timestamp and id as pagetime and lastId.
 */
package com.android.libs.share.weibo.model;

import com.android.libs.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboMessageList {
	private int totalCount;
	private String nexttime;
	/**
	 * Stays 0 when the Tencent data has no pos key; the Sina factory never sets it.
	 */
	private int currentPos = 0;
	private String pagetime;
	private String lastId;

	private ArrayList<WeiboMessage> weiboMessages;

	/**
	 * Returns null only for null or empty input. Otherwise it returns a list object whose
	 * weiboMessages stays null when no known array key is present or the chosen parser returns
	 * null.
	 */
	public static WeiboMessageList parserSinaWeiboMessageList(
			JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}

		WeiboMessageList weiboMessageList = new WeiboMessageList();
		try {
			if (jsonObject.has("total_number")) {
				weiboMessageList.totalCount = Utility.parseInt(jsonObject
						.get("total_number"));
			}

			if (jsonObject.has("statuses")) {
				weiboMessageList.weiboMessages = WeiboMessage
						.parseWeiboMessageList(jsonObject);
			} else if (jsonObject.has("reposts")) {
				weiboMessageList.weiboMessages = WeiboMessage
						.parseRepostMessageList(jsonObject);
			} else if (jsonObject.has("favorites")) {
				weiboMessageList.weiboMessages = WeiboMessage
						.parseFavoriteMessageList(jsonObject);
			}

		} catch (Exception ignore) {

		}

		return weiboMessageList;
	}

	/**
	 * Returns null when ret is missing or non-zero (a missing ret reads as -1) or data is absent.
	 * An empty data or info returns a list object with null weiboMessages and zero totalCount.
	 */
	public static WeiboMessageList parserTencentWeiboMessageList(
			JSONObject jsonObject, boolean isFavorited) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		WeiboMessageList weiboMessageList = null;
		try {
			int ret = jsonObject.has("ret") ? Utility.parseInt(jsonObject
					.get("ret")) : -1;

			if (ret == 0 && jsonObject.has("data")) {
				weiboMessageList = new WeiboMessageList();
				JSONObject data = jsonObject.getJSONObject("data");
				if (data == null || data.length() <= 0) {
					return weiboMessageList;
				}

				if (!data.has("info")) {
					return weiboMessageList;
				}

				JSONArray info = data.getJSONArray("info");
				if (info == null || info.length() <= 0) {
					return weiboMessageList;
				}
				if (data.has("totalnum")) {
					weiboMessageList.totalCount = Utility.parseInt(data
							.get("totalnum"));
				}
				int hasnext = data.has("hasnext") ? Utility.parseInt(data
						.get("hasnext")) : 0;

				if (data.has("pos")) {
					weiboMessageList.currentPos = Utility.parseInt(data
							.get("pos"));
				}

				if (data.has("nexttime")) {
					weiboMessageList.nexttime = data.getString("nexttime");
				}

				int length = info.length();
				ArrayList<WeiboMessage> weiboList = new ArrayList<WeiboMessage>();

				// A failing entry is skipped, while posts that parse only partly are still added.
				for (int i = 0; i < length; i++) {
					try {
						JSONObject weiboJO = info.getJSONObject(i);
						if (weiboJO == null || weiboJO.length() <= 0) {
							continue;
						}
						WeiboMessage weibo = WeiboMessage
								.parserTencentWeiboMessage(weiboJO, isFavorited);
						weiboList.add(weibo);
					} catch (Exception ignore) {
					}
				}

				// The last parsed post supplies pagetime and lastId; with no posts both stay null.
				if (weiboList.size() > 0) {
					WeiboMessage weibo = weiboList.get(weiboList.size() - 1);
					weiboMessageList.pagetime = weibo.getTimesTamp();
					weiboMessageList.lastId = weibo.getId();
				}

				weiboMessageList.weiboMessages = weiboList;

				// No positive total together with hasnext 0 sets the maximum, e.g. totalnum
				// missing and hasnext 0 gives 2147483647.
				if (weiboMessageList.totalCount <= 0 && hasnext == 0) {
					weiboMessageList.totalCount = Integer.MAX_VALUE;
				}

				return weiboMessageList;
			}
		} catch (Exception ignore) {
		}

		// Reached with null when the ret check fails, or with the partly filled object after an
		// exception.
		return weiboMessageList;
	}

	public int getCurrentPos() {
		return currentPos;
	}

	public String getLastId() {
		return lastId;
	}

	public String getNexttime() {
		return nexttime;
	}

	public String getPagetime() {
		return pagetime;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList<WeiboMessage> getWeiboMessages() {
		return weiboMessages;
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public void setNexttime(String nexttime) {
		this.nexttime = nexttime;
	}

	public void setPagetime(String pagetime) {
		this.pagetime = pagetime;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setWeiboMessages(ArrayList<WeiboMessage> weiboMessages) {
		this.weiboMessages = weiboMessages;
	}

}
