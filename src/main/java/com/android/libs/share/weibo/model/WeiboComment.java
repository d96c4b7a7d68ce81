/*
 * Holds one comment and builds it from either of two JSON layouts. The JSONObject constructor
 * reads the Sina-style fields, and parseWeiboCommentList applies it to each object in a comments
 * array. parserTencentComment fills a blank instance from the Tencent-style fields, stripping
 * markup and converting a seconds timestamp. Fields absent from the JSON stay null.
 */
package com.android.libs.share.weibo.model;

import android.text.TextUtils;

import com.android.libs.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboComment {
	private String _id;
	private String _text;
	private String _timesTamp;
	private Date _createDate;
	private WeiboUser _user;
	private String _source;
	
	public WeiboComment() {
		
	}
	
	public WeiboComment(JSONObject jsonObject) {
		if (jsonObject != null) {
			// One try covers all fields, so an exception, such as a created_at string that Date
			// cannot parse, leaves every later field null. The user lookup has its own try, so a
			// bad user object does not also lose source.
			try {
				if (jsonObject.has("id")) {
					_id = jsonObject.getString("id");
				}
				if (jsonObject.has("text")) {
					_text = jsonObject.getString("text");
				}
				if (jsonObject.has("created_at")) {
					_createDate = new Date(jsonObject.getString("created_at"));
				}
				if (jsonObject.has("user")) {
					try {
						JSONObject userObj = jsonObject.getJSONObject("user");
						if (userObj != null && userObj.length() > 0) {
							_user = new WeiboUser(userObj);
						}
					} catch (Exception e) {
					}
				}
				if (jsonObject.has("source")) {
					// Keeps the text inside the anchor: for <a href="x">App</a>, group 1 is App. A
					// source without an anchor leaves _source null.
					String str = "<a.*>(.+?)</a>";
					String source = jsonObject.getString("source");
					Pattern pattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(source);
					if (matcher.find()) {  
				        _source = matcher.group(1);  
				    }
				}
			} catch (Exception e) {
				
			}
		}
	}
	
	public static ArrayList<WeiboComment> parseWeiboCommentList(JSONObject jsonObject) {
		// Returns null when the comments key is missing but an empty list when the array is empty.
		// Entries that are not objects are skipped, and an exception keeps the comments parsed so
		// far.
		if (jsonObject != null && jsonObject.length() != 0 && jsonObject.has("comments")) {
			ArrayList<WeiboComment> resultArr = new ArrayList<WeiboComment>();
			try {
				JSONArray jsonArr = jsonObject.getJSONArray("comments");
				if (jsonArr != null && jsonArr.length() != 0) {
					int count = jsonArr.length();
					Object obj;
					for (int idx = 0; idx < count; idx++) {
						obj= jsonArr.get(idx);
						if (obj != null && (obj instanceof JSONObject)){
							resultArr.add(new WeiboComment((JSONObject)obj));
						}
					}
				}
			} catch (Exception e) {
				
			}
			return resultArr;
		}
		return null;
	}
	
	public static WeiboComment parserTencentComment(JSONObject jsonObject) {
	     if (jsonObject != null && jsonObject.length() != 0) {
	    	 WeiboComment compentObj = new WeiboComment();
	    	 try {
	    		 if (jsonObject.has("id")) {
						compentObj._id = jsonObject.getString("id");
					}
					if (jsonObject.has("text")) {
						compentObj._text = jsonObject.getString("text");
					}
					if (!TextUtils.isEmpty(compentObj._text)) {
						try {
							// The lazy match removes each tag separately, so "hi <b>you</b>"
							// becomes "hi you".
							Pattern p =Pattern.compile("<.+?>", Pattern.CASE_INSENSITIVE);
							Matcher matcher = p.matcher(compentObj._text);
							compentObj._text = matcher.replaceAll("");
						} catch (Exception e) {
							
						}
					}
					if (jsonObject.has("timestamp")) {
						try {
							compentObj._timesTamp = jsonObject.getString("timestamp");
							//tencent uses seconds for the createdAt
							long createdAt = Utility.parseLong(compentObj._timesTamp) * 1000;
							// A timestamp of 1500 seconds becomes 1500000 milliseconds here.
							compentObj._createDate = new Date(createdAt);
						} catch (Exception e) {
							
						}
					}
					if (jsonObject.has("from")) {
						compentObj._source = jsonObject.getString("from");
					}
					//openid
					if (jsonObject.has("openid")) {
						// The user is built from the comment object itself, not from a nested
						// object, and only when an openid key is present.
						compentObj._user = new WeiboUser(jsonObject);
					}
	    	 } catch (Exception e) {
	    		 
	    	 }
	    	 // A partly filled comment is still returned after an exception; null comes back only
	    	 // for a null or empty object.
	    	 return compentObj;
	     }
	     return null;
	}
	
	//get/set
	public Date getCreateDate() {
		return _createDate;
	}

	public String getId() {
		return _id;
	}

	public String getSource() {
		return _source;
	}

	public String getText() {
		return _text;
	}
	
	public String getTimesTamp() {
		return _timesTamp;
	}

	public WeiboUser getUser() {
		return _user;
	}

	public void setCreateDate(Date createDate) {
		this._createDate = createDate;
	}

	public void setId(String id) {
		this._id = id;
	}

	public void setSource(String source) {
		this._source = source;
	}

	public void setText(String text) {
		this._text = text;
	}
	
	public void setTimesTamp(String timesTamp) {
		this._timesTamp = timesTamp;
	}

	public void setUser(WeiboUser user) {
		this._user = user;
	}
}
