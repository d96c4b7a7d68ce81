/*
 * Wraps a page of comments with its total count, parsed from either a Sina or a Tencent response.
 * The Sina path hands the array to WeiboComment.parseWeiboCommentList. The Tencent path checks the
 * ret code, walks data.info with WeiboComment.parserTencentComment, and records the timestamp and
 * id of the last comment.
 */
package com.android.libs.share.weibo.model;

import com.android.libs.utils.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboCommentList {
	private ArrayList<WeiboComment> weiboComments;
	private int totalCount;
	private String pagetime;
	private String lastId;
	
	public static WeiboCommentList parserSinaCommentList(JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}

		WeiboCommentList weiboCommentList = null;
		try {
			weiboCommentList = new WeiboCommentList();
			if (jsonObject.has("total_number")) {
				weiboCommentList.totalCount = Utility.parseInt(jsonObject.get("total_number"));
			}
			// This sets weiboComments to null when the response has no comments key, while
			// totalCount keeps what was read.
			weiboCommentList.weiboComments = WeiboComment.parseWeiboCommentList(jsonObject);
		} catch (Exception e) {
			
		}

		return weiboCommentList;
	}
	
	public static WeiboCommentList parserTencentCommentList(JSONObject jsonObject) {
		if (jsonObject != null && jsonObject.length() != 0) {
			WeiboCommentList weiboCommentList = null;
			// Defaults to -1, so a response without ret is treated as an error and yields null.
			int errCode = -1;
			try {
				if (jsonObject.has("ret")) {
					errCode = Utility.parseInt(jsonObject.get("ret"));
				}
				if (errCode != 0) {
					return null;
				}
				// Once data is present, a list object is returned even if info is missing or
				// empty, with weiboComments left null and totalCount at 0.
				if (jsonObject.has("data")) {
					weiboCommentList = new WeiboCommentList();
					JSONObject dataObj = jsonObject.getJSONObject("data");
					if (dataObj != null && dataObj.length() > 0 && dataObj.has("info")) {
						JSONArray jsArr = dataObj.getJSONArray("info");
						if (jsArr != null && jsArr.length() > 0) {
							weiboCommentList = new WeiboCommentList();
							if (dataObj.has("totalnum")) {
								weiboCommentList.totalCount = Utility.parseInt(dataObj.get("totalnum"));
							}
							int count = jsArr.length();
							ArrayList<WeiboComment> resultArr = new ArrayList<WeiboComment>();
							for (int i = 0; i < count; i++) {
								try {
									dataObj = jsArr.getJSONObject(i);
									// parserTencentComment returns null only for an empty object,
									// which this check already skips, so no null entries are
									// added. A failing entry is skipped without ending the loop.
									if (dataObj != null && dataObj.length() > 0) {
										WeiboComment weiboCommentObj = WeiboComment.parserTencentComment(dataObj);
										resultArr.add(weiboCommentObj);
									}
								} catch (Exception e) {
									
								}
							}
							if (resultArr.size() > 0) {
								// pagetime and lastId come from the last parsed comment, such as
								// the third of three, and stay null if no entry parsed.
								WeiboComment lastWeiboComment = resultArr.get(resultArr.size() - 1);
								weiboCommentList.pagetime = lastWeiboComment.getTimesTamp();
								weiboCommentList.lastId = lastWeiboComment.getId();
							}
							weiboCommentList.weiboComments = resultArr;
						}
					}
				}
			} catch (Exception e) {
				
			}
			return weiboCommentList;
		}
		return null;
	}
	
	//get/set
		public String getLastId() {
			return lastId;
		}

		public String getPagetime() {
			return pagetime;
		}
		
		public int getTotalCount() {
			return totalCount;
		}

		public ArrayList<WeiboComment> getWeiboComments() {
			return weiboComments;
		}
		
		public void setLastId(String lastId) {
			this.lastId = lastId;
		}
		
		public void setPagetime(String time) {
			this.pagetime = time;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public void setWeiboComments(ArrayList<WeiboComment> weiboComments) {
			this.weiboComments = weiboComments;
		}
}
