/*
 * Models one microblog post and builds it from two JSON layouts. The constructor reads Sina-style
 * keys, while parserTencentWeiboMessage reads Tencent-style keys, and both recurse into a nested
 * object to fill the retweeted post. The static list parsers wrap the constructor for statuses,
 * reposts and favorites arrays. Display helpers then read the parsed state: image getters fall
 * back to the retweeted post's thumbnails, and getMessageType picks a layout constant from
 * WeiboMessageType. getListViewSpannableString and getInnerUrls compute their results once and
 * cache them in fields.
 */
package com.android.libs.share.weibo.model;

import android.text.SpannableString;
import android.text.TextUtils;

import com.android.libs.utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboMessage {

	/**
	 * Set true only at the end of parserTencentWeiboMessage, and only when no exception escaped
	 * its outer try; the JSON constructor never sets it.
	 */
	private boolean _isVideoUrlReady;
	/**
	 * Cache for getListViewSpannableString; transient, so Java serialization skips it.
	 */
	private transient SpannableString _listViewSpannableString;
	/**
	 * Raw seconds string from the Tencent timestamp key, kept so WeiboMessageList can read the
	 * last item's value as its pagetime.
	 */
	private String _timesTamp;

	private Date _createDate;
	// 微博创建时间
	private String _id;
	// 微博ID
	private String _source;
	// 微博来源
	private String _text;
	// 微博信息内容
	private WeiboMessage _retweetedWeibo;
	// 被转发的原微博信息
	private boolean _isFavorited;
	// 是否已收藏
	private int _repostCount = 0;
	// 转发数
	private int _commentCount = 0;
	// 评论数
	private WeiboUser _user;
	// 微博作者的用户信息字段

	private ArrayList<String> _weiboThumbnails;

	/**
	 * Filled only by the Tencent parser, which also copies a retweeted post's videos into the
	 * outer post's list.
	 */
	private ArrayList<WeiboVideo> _weiboVideos;

	/**
	 * Starts with empty image and video lists so getters and the Tencent parser can add to them
	 * without null checks.
	 */
	public WeiboMessage() {
		_weiboVideos = new ArrayList<WeiboVideo>();
		_weiboThumbnails = new ArrayList<String>();

	}

	/**
	 * Every key is optional, and one outer try wraps them all, so the first failing read stops
	 * parsing and leaves later fields unset. For example, an unparsable created_at leaves
	 * thumbnails and user empty.
	 */
	public WeiboMessage(JSONObject jsonObject) {
		_weiboVideos = new ArrayList<WeiboVideo>();
		_weiboThumbnails = new ArrayList<String>();
		if (jsonObject != null) {
			try {
				if (jsonObject.has("id")) {
					_id = jsonObject.getString("id");
				}

				// Nested failures are caught here, so a bad retweeted object does not stop the
				// outer post from being parsed.
				if (jsonObject.has("retweeted_status")) {
					try {
						JSONObject jo = jsonObject
								.getJSONObject("retweeted_status");
						if (jo != null && jo.length() > 0) {
							_retweetedWeibo = new WeiboMessage(jo);
						}
					} catch (Exception ignore) {
					}
				}

				if (jsonObject.has("source")) {

					try {
						String source = jsonObject.getString("source");
						// Keeps only the link text inside an anchor element; a source with no
						// anchor leaves _source null.
						Pattern r = Pattern.compile("<a.*>(.+?)</a>",
								Pattern.CASE_INSENSITIVE);
						Matcher m = r.matcher(source);
						if (m.find()) {
							_source = m.group(1);
						}

					} catch (Exception ignore) {
					}

				}

				if (jsonObject.has("text")) {
					_text = jsonObject.getString("text");
				}
				if (jsonObject.has("favorited")) {
					// Any value except false, in any letter case, counts as favorited, so "1" and
					// "true" both give true.
					_isFavorited = !"false".equalsIgnoreCase(jsonObject
							.getString("favorited"));
				}
				if (jsonObject.has("reposts_count")) {
					_repostCount = Utility.parseInt(jsonObject
							.getString("reposts_count"));
				}
				if (jsonObject.has("comments_count")) {
					_commentCount = Utility.parseInt(jsonObject
							.getString("comments_count"));
				}
				if (jsonObject.has("created_at")) {
					// Uses the Date(String) parser; a string it cannot read throws, and the outer
					// catch then ends parsing here.
					_createDate = new Date(jsonObject.getString("created_at"));
				}

				// When pic_urls is present the single thumbnail_pic key is never read, even if the
				// array is empty or has no thumbnail_pic entries.
				if (jsonObject.has("pic_urls")) {// 多张图片
					try {
						JSONArray urls = jsonObject.getJSONArray("pic_urls");
						if (urls != null && urls.length() > 0) {
							int length = urls.length();
							for (int i = 0; i < length; i++) {
								Object obj = urls.get(i);
								// Entries that are not objects or lack thumbnail_pic are skipped
								// silently.
								if (obj != null && obj instanceof JSONObject) {
									JSONObject innerObj = (JSONObject) obj;
									if (innerObj.has("thumbnail_pic")) {
										_weiboThumbnails.add(innerObj
												.getString("thumbnail_pic"));
									}

								}
							}
						}
					} catch (Exception e) {

					}
				} else if (jsonObject.has("thumbnail_pic")) { // 单张图片
					_weiboThumbnails.add(jsonObject
							.getString("thumbnail_pic"));
				}

				if (jsonObject.has("user")) {
					_user = new WeiboUser(jsonObject.getJSONObject("user"));
				}

			} catch (Exception ignore) {
			}

		}
	}

	private SpannableString buildWeiboSpannalString(boolean isComments) {
		String text = getText();
		if (isComments) {
			WeiboUser user = getUser();
			if (user != null) {
				String username = user.getNickName();
				if (TextUtils.isEmpty(username)) {
					username = String.valueOf(user.getId());
				}
				if (!TextUtils.isEmpty(username)) {
					text = "@" + username + ": " + text;
				}
			}
		}

		return WeiboTimeLineUtility.convertNormalStringToSpannableString(text);
	}

	/**
	 * Returns null for null or empty input or an empty favorites array. Each entry's status key
	 * holds the post; entries without it are skipped, and a non-object entry fails the cast.
	 */
	public static ArrayList<WeiboMessage> parseFavoriteMessageList(
			JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		ArrayList<WeiboMessage> weiboList = null;
		try {
			JSONArray favorites = jsonObject.getJSONArray("favorites");
			if (favorites == null || favorites.length() == 0) {
				return null;
			}

			weiboList = new ArrayList<WeiboMessage>();
			int length = favorites.length();
			for (int i = 0; i < length; i++) {
				JSONObject favoriteItem = (JSONObject) favorites.get(i);
				if (favoriteItem == null || favoriteItem.length() == 0) {
					continue;
				}

				if (!favoriteItem.has("status")) {
					continue;
				}

				try {
					WeiboMessage weibo = new WeiboMessage(
							favoriteItem.getJSONObject("status"));
					weiboList.add(weibo);
				} catch (Exception e) {
					continue;
				}
			}

			return weiboList;
		} catch (Exception e) {
			// 解析中断时返回已解析的部分
			return weiboList;
		}
	}

	/**
	 * Unlike the favorites parser, any exception here returns null rather than a partial list;
	 * non-object entries are skipped.
	 */
	public static ArrayList<WeiboMessage> parseRepostMessageList(
			JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		try {
			JSONArray reposts = jsonObject.getJSONArray("reposts");
			if (reposts == null || reposts.length() == 0) {
				return null;
			}

			ArrayList<WeiboMessage> weiboList = new ArrayList<WeiboMessage>();
			int length = reposts.length();
			for (int i = 0; i < length; i++) {
				Object obj = reposts.get(i);
				if (obj != null && obj instanceof JSONObject) {
					WeiboMessage weibo = new WeiboMessage((JSONObject) obj);
					weiboList.add(weibo);
				}
			}

			return weiboList;
		} catch (Exception ignore) {
			return null;
		}
	}

	/**
	 * Same shape as parseRepostMessageList, but reads the statuses array.
	 */
	public static ArrayList<WeiboMessage> parseWeiboMessageList(
			JSONObject jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		try {
			JSONArray statuses = jsonObject.getJSONArray("statuses");
			if (statuses == null || statuses.length() == 0) {
				return null;
			}

			ArrayList<WeiboMessage> weiboList = new ArrayList<WeiboMessage>();
			int length = statuses.length();
			for (int i = 0; i < length; i++) {
				Object obj = statuses.get(i);
				if (obj != null && obj instanceof JSONObject) {
					WeiboMessage weibo = new WeiboMessage((JSONObject) obj);
					weiboList.add(weibo);
				}
			}

			return weiboList;
		} catch (Exception ignore) {
			return null;
		}
	}

	/**
	 * Filled lazily by getInnerUrls, and null until the first call that finds some text.
	 */
	ArrayList<String> _shortUrls = null;

	/**
	 * Appends each t.cn short link found in string, skipping ones already present. _shortUrls must
	 * be non-null first, which getInnerUrls ensures.
	 */
	private void parserInnerUrls(String string) {
		Pattern p = Pattern.compile("http://t.cn/[0-9a-zA-Z]+",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(string);
		while (matcher.find()) {
			String m = matcher.group();

			if (!_shortUrls.contains(m)) {
				_shortUrls.add(m);
			}
		}
	}

	/**
	 * Never returns null for non-empty input: a failure mid-parse returns the partly filled post
	 * with _isVideoUrlReady left false.
	 */
	public static WeiboMessage parserTencentWeiboMessage(JSONObject jsonObj,
			boolean isFavorited) {
		if (jsonObj == null || jsonObj.length() == 0) {
			return null;
		}
		WeiboMessage weibo = new WeiboMessage();
		try {
			if (jsonObj.has("id")) {
				weibo._id = jsonObj.getString("id");
			}
			int type = jsonObj.has("type") ? Utility.parseInt(jsonObj
					.get("type")) : 0;
			// Type 2 marks a repost. Its source object is parsed recursively, and its videos are
			// also copied up so the outer post exposes them.
			if (type == 2) {// 转微博
				if (jsonObj.has("source")) {
					try {
						JSONObject jo = jsonObj.getJSONObject("source");
						if (jo != null && jo.length() > 0) {

							WeiboMessage retweeted = parserTencentWeiboMessage(
									jo, isFavorited);
							if (retweeted != null) {
								weibo._retweetedWeibo = retweeted;

								if (retweeted._weiboVideos != null
										&& retweeted._weiboVideos.size() > 0) {
									weibo._weiboVideos
											.addAll(retweeted._weiboVideos);
								}
							}
						}
					} catch (Exception ignore) {
					}
				}
			}

			if (jsonObj.has("from")) {
				weibo._source = jsonObj.getString("from");
			}

			if (jsonObj.has("text")) {
				weibo._text = jsonObj.getString("text");
			}

			if (!TextUtils.isEmpty(weibo._text)) {
				try {
					// Removes every tag non-greedily, so text wrapped in angle-bracket tags keeps
					// only the words between them.
					Pattern pattern = Pattern.compile("<.+?>",
							Pattern.CASE_INSENSITIVE);

					weibo._text = pattern.matcher(weibo._text).replaceAll("");
				} catch (Exception e) {
				}

			}

			// The favorite flag comes from the caller, not the JSON, and the same value is passed
			// down to the retweeted post.
			weibo._isFavorited = isFavorited;
			if (jsonObj.has("count")) {
				weibo._repostCount = Utility.parseInt(jsonObj
						.getString("count"));
			}

			if (jsonObj.has("mcount")) {
				weibo._commentCount = Utility.parseInt(jsonObj
						.getString("mcount"));
			}

			if (jsonObj.has("timestamp")) {
				try {
					weibo._timesTamp = jsonObj.getString("timestamp");

					// timestamp holds seconds; multiplying by 1000 gives the milliseconds Date
					// expects, e.g. 1000000000 becomes 1000000000000.
					weibo._createDate = new Date(
							Utility.parseLong(weibo._timesTamp) * 1000);
				} catch (Exception ignore) {

				}
			}

			if (jsonObj.has("image")) {
				try {
					JSONArray images = jsonObj.getJSONArray("image");
					if (images != null && images.length() > 0) {
						int length = images.length();
						for (int i = 0; i < length; i++) {
							try {
								// A non-string entry throws on the cast and only that entry is
								// skipped; each URL gets /160 appended to form its thumbnail.
								String imageUrl = (String) images.get(i);
								if (!TextUtils.isEmpty(imageUrl)) {
									String thumbnail = imageUrl + "/160";
									weibo._weiboThumbnails.add(thumbnail);
								}
							} catch (Exception e) {

							}
						}
					}
				} catch (Exception e) {

				}
			}

			if (jsonObj.has("openid")) {
				// Triggered by the openid key, WeiboUser reads the author from the same object as
				// the post.
				WeiboUser weiboUser = new WeiboUser(jsonObj);
				weibo._user = weiboUser;
			}
			if (jsonObj.has("video")) {
				try {
					JSONObject jo = jsonObj.getJSONObject("video");
					if (jo != null && jo.length() > 0) {
						WeiboVideo weiboVideo = new WeiboVideo(jo);
						weibo._weiboVideos.add(weiboVideo);
					}

				} catch (Exception ignore) {

				}
			}

			weibo._isVideoUrlReady = true;
		} catch (Exception ignore) {
		}

		return weibo;
	}

	/**
	 * Own thumbnails first, then the retweeted post's getThumbnails(); the result is a new list,
	 * so callers can modify it.
	 */
	public ArrayList<String> getAllImageUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		urls.addAll(_weiboThumbnails);
		if (_retweetedWeibo != null) {
			urls.addAll(_retweetedWeibo.getThumbnails());
		}
		return urls;
	}

	public int getCommentCount() {
		return _commentCount;
	}

	public Date getCreateDate() {
		return _createDate;
	}

	public String getId() {
		return _id;
	}

	/**
	 * Returns an empty string, not null, for a negative or out-of-range index.
	 */
	public String getImageUrl(int index) {
		if (_weiboThumbnails != null && index >= 0
				&& _weiboThumbnails.size() > 0
				&& _weiboThumbnails.size() > index) {
			return _weiboThumbnails.get(index);

		}

		return "";
	}

	/**
	 * Re-scans whenever the cached list is empty, so a post with text but no short links is
	 * scanned on every call. Own text is scanned before the retweet's. Returns null when there is
	 * no text at all and nothing is cached.
	 */
	public ArrayList<String> getInnerUrls() {
		if ((_shortUrls == null || _shortUrls.size() == 0)
				&& (!TextUtils.isEmpty(_text) || 
					(_retweetedWeibo!=null && _retweetedWeibo.getText()!=null)
				)) {
			_shortUrls = new ArrayList<String>();
			if(_text!=null){
				parserInnerUrls(_text);
			}
			
			if (_retweetedWeibo!=null && _retweetedWeibo.getText()!=null) {
				parserInnerUrls(_retweetedWeibo.getText());
			}

		}

		return _shortUrls;
	}

	public boolean getIsFavorited() {
		return _isFavorited;
	}

	public boolean getIsVideoUrlReady() {
		return _isVideoUrlReady;
	}

	/**
	 * Built once and cached. isComments only matters on the call that builds it; later calls with
	 * a different flag get the first result until setListViewSpannableString clears the cache.
	 */
	public SpannableString getListViewSpannableString(boolean isComments) {
		if (TextUtils.isEmpty(_listViewSpannableString)) {
			_listViewSpannableString = buildWeiboSpannalString(isComments);
		}
		return _listViewSpannableString;
	}

	/**
	 * A retweet's own layout 0, 1 or 2 maps to 3, 4 or 5; a retweet whose inner type is already 3
	 * to 5 matches no case and yields WeiboMessage_Content. Otherwise only this post's own
	 * thumbnail count decides: 1 gives single image, 2 or more gives multiple images.
	 */
	public int getMessageType() {
		int type = WeiboMessageType.WeiboMessage_Content;
		if (_retweetedWeibo != null) {// 有转微博
			int retweetedType = _retweetedWeibo.getMessageType();
			switch (retweetedType) {
			case WeiboMessageType.WeiboMessage_Content:
				type = WeiboMessageType.WeiboMessage_RetweetedContent;
				break;

			case WeiboMessageType.WeiboMessage_ContentSingleImage:
				type = WeiboMessageType.WeiboMessage_RetweetedContentSingleImage;
				break;
			case WeiboMessageType.WeiboMessage_ContentMutableImage:
				type = WeiboMessageType.WeiboMessage_RetweetedContentMutableImage;
				break;
			}
			return type;
		}

		if (_weiboThumbnails != null && _weiboThumbnails.size() == 1) {// 原微博仅有一张图片
			type = WeiboMessageType.WeiboMessage_ContentSingleImage;
			return type;
		}

		if (_weiboThumbnails != null && _weiboThumbnails.size() > 0) {// 原微博有多张图片
			type = WeiboMessageType.WeiboMessage_ContentMutableImage;
			return type;
		}

		return type;
	}


	public int getRepostCount() {
		return _repostCount;
	}

	/**
	 * Empty string when there is no retweet or the index is out of range. The retweet's
	 * getThumbnails may itself fall back to its own retweet.
	 */
	public String getRetweetImageUrl(int index) {
		if (_retweetedWeibo != null && _retweetedWeibo.getThumbnails() != null
				&& index >= 0 && _retweetedWeibo.getThumbnails().size() > 0
				&& _retweetedWeibo.getThumbnails().size() > index) {
			return _retweetedWeibo.getThumbnails().get(index);
		}
		return "";
	}

	/**
	 * Callers must check getRetweetedWeibo() first; with no retweet this dereferences null.
	 */
	public ArrayList<String> getRetweetUrls() {
		return _retweetedWeibo.getThumbnails();
	}

	public WeiboMessage getRetweetedWeibo() {
		return _retweetedWeibo;
	}

	public String getSource() {
		return _source;
	}

	public String getText() {
		return _text;
	}

	/**
	 * Returns the retweet's list itself when this post has none, so adding to the result changes
	 * the retweet's thumbnails.
	 */
	public ArrayList<String> getThumbnails() {
		if (_weiboThumbnails.size() == 0 && _retweetedWeibo != null) {
			return _retweetedWeibo.getThumbnails();
		}
		return _weiboThumbnails;
	}

	public String getTimesTamp() {
		return _timesTamp;
	}

	public WeiboUser getUser() {
		return _user;
	}

	/**
	 * Live list; the Tencent parser appends retweeted videos into it.
	 */
	public ArrayList<WeiboVideo> getWeiboVideos() {
		return _weiboVideos;
	}

	public void setCommentCount(int count) {
		_commentCount = count;
	}

	public void setCreateDate(Date date) {
		this._createDate = date;
	}

	public void setId(String id) {
		_id = id;
	}

	public void setIsFavorited(boolean isFavorited) {
		_isFavorited = isFavorited;
	}

	public void setIsVideoUrlReady(boolean isVideoUrlReady) {
		_isVideoUrlReady = isVideoUrlReady;
	}

	/**
	 * Passing null or an empty spannable makes the next getListViewSpannableString call rebuild
	 * it.
	 */
	public void setListViewSpannableString(SpannableString spannable) {
		_listViewSpannableString = spannable;
	}

	public void setRepostCount(int count) {
		_repostCount = count;
	}

	public void setRetweetedWeibo(WeiboMessage retweetedWeibo) {
		_retweetedWeibo = retweetedWeibo;
	}

	public void setSource(String source) {
		_source = source;
	}

	public void setText(String text) {
		_text = text;
	}

	public void setTimesTamp(String _timesTamp) {
		this._timesTamp = _timesTamp;
	}

	public void setUser(WeiboUser user) {
		_user = user;
	}

}
