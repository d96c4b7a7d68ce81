/*
 * Serves as the base for the Sina and Tencent weibo clients: subclasses implement the timeline,
 * favorite, comment, friendship and user-info calls. The protected static queue helpers put a URL
 * on the shared WEIBOOPT request queue, with the factory's opt for the current weibo type as the
 * handler. When a reply arrives, RequestComplete looks up the stored context by cookie, decodes
 * the bytes and caches list replies under their URL. It then parses them with parseJsonString
 * according to the WebDataType and passes the result or an error to the original source before
 * dropping the context. userCacheData serves the same parsed lists from the cache when there is no
 * real network.
 */
package com.android.libs.share.weibo;

import com.android.libs.CacheManager;
import com.android.libs.CacheType;
import com.android.libs.net.AsyncRequest;
import com.android.libs.net.BaseWebApi;
import com.android.libs.net.WebDataType;
import com.android.libs.net.WebRequest;
import com.android.libs.share.WeiboAcount;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboCommentList;
import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.share.weibo.model.WeiboResult;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.share.weibo.model.WeiboVideo;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeiboOpt extends BaseWebApi {
	private static final String QUEUENAME = "WEIBOOPT";

	/**
	 * This field is static, so each constructor call overwrites it, and getInstance routes all
	 * queued requests to the factory's opt for the most recently constructed type.
	 */
	private static WeiboType _weiboType;

	protected WeiboAcount _acount;

	public WeiboOpt(WeiboAcount accout, WeiboType weiboType) {
		_weiboType = weiboType;
		_acount = accout;
	}

	// 新浪微博要用这个api获取cache数据
	private static String checkSinaWeiboOutRateLimit(String url, String data) {
		// Only a JSON object reply can carry error_code; anything else is returned unchanged.
		Object obj = JsonUtil.parseJSONObject(data);
		if (obj == null || !(obj instanceof JSONObject))
			return data;

		JSONObject jsonObj = (JSONObject) obj;
		try {
			// A missing error_code counts as 0. When it equals 10023, the reply is replaced by the
			// copy cached earlier under the same URL, and any exception leaves the reply as
			// received.
			int errorCode = jsonObj.has("error_code") ? Utility
					.parseInt(jsonObj.get("error_code")) : 0;
			if (10023 == errorCode) {
				data = CacheManager.getCacheDataForUrl(url,
						CacheType.PostListData, false);
			}
		} catch (Exception e) {
		}

		return data;
	}

	/**
	 * True when the reply is a JSON object with an error_code key, whatever its value;
	 * RequestComplete uses this to keep such replies out of the list cache.
	 */
	private static boolean hasSinaWeiboErrorCode(String data) {
		Object obj = JsonUtil.parseJSONObject(data);
		return obj instanceof JSONObject
				&& ((JSONObject) obj).has("error_code");
	}

	public abstract void getPublicTimeline(int count,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void getHomeTimeline(int count, String maxId, int page,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void getUserTimeline(int count,
			String tencentWeiboOpenId, String tencentWeiboClientIp, int page,
			String sinceId, String maxId, IWeiboCallback iWeiboCallback,
			Object context);

	public abstract void hasFriendship(String sourceSinaWeiboUid,
			String sourceTencentWeiboOpenId, String targetSinaWeiboUid,
			String targetTencentWeiboOpenId, IWeiboCallback iWeiboCallback,
			Object context);

	public abstract void creatFavorite(String weiboId,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void destroyFavorite(String weiboId,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void getFavoritesTimeline(int count, String maxId,
			String tencentPageFlag, int page, IWeiboCallback iWeiboCallback,
			Object context);

	public abstract void repostWeiboMessage(String weiboMessageId,
			String reason, IWeiboCallback iWeiboCallback, Object context);

	public abstract void getRepostTimeline(int count, String weiboMessageId,
			String sinceId, String maxId, int page,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void createComment(String weiboMessageId, String comment,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void getCommentList(int count, String weiboMessageId,
			String sinceId, String maxId, int page,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void replyComment(String weiboMessageId,
			String weiboCommentId, String comment,
			IWeiboCallback iWeiboCallback, Object context);

	public abstract void createFriendship(String sinaWeiboUid,
			String tencentWeiboOpenId, IWeiboCallback iWeiboCallback,
			Object context);

	public abstract void destroyFriendship(String sinaWeiboUid,
			String tencentWeiboOpenId, IWeiboCallback iWeiboCallback,
			Object context);

	public abstract void getUserInfo(String sinaWeiboUid,
			String tencentWeiboOpenId, IWeiboCallback iWeiboCallback,
			Object context);

	/**
	 * Resolved from the factory on every call, using the static type set by the latest
	 * constructor.
	 */
	private static WeiboOpt getInstance() {
		return WeiboOptFactory.getWeiboFactory().getWeiboOpt(_weiboType);
	}

	protected static void queue(String url, Object context) {
		// All requests share one named queue and pass the factory's current opt to WebRequest as
		// the handler.
		new WebRequest(QUEUENAME).queue(url, getInstance(), context, 0);
	}

	protected static void queuePost(String url, Object context) {
		new WebRequest(QUEUENAME).queue(url, getInstance(), "POST", context, 0);
	}

	/**
	 * This variant sends postData as the POST body; the other queuePost has no body argument.
	 */
	protected static void queuePost(String url, byte[] postData, Object context) {
		new WebRequest(QUEUENAME).queue(url, getInstance(), "POST", postData,
				context, 0);
	}

	/**
	 * Maps a raw reply to a result by dataType. Lists and users become model objects, action
	 * replies become a Boolean or a WeiboResult, and unmatched types return the original string.
	 * Returns null when the text does not parse, and also for short-URL expansion, whose result
	 * goes to WeiboVideo instead.
	 */
	public static Object parseJsonString(String data, WebDataType dataType,
			Object context) {
		Object obj = JsonUtil.parseJSONObject(data);
		if (obj == null)
			return null;

		if (obj instanceof JSONObject) {

			JSONObject jsonObj = (JSONObject) obj;
			// sina weibo message list
			if (dataType == WebDataType.WEIBO_PUBLIC_TIMELINE
					|| dataType == WebDataType.WEIBO_HOME_TIMELINE
					|| dataType == WebDataType.WEIBO_USER_TIMELINE
					|| dataType == WebDataType.WEIBO_FAVORITES_TIMELINE
					|| dataType == WebDataType.WEIBO_REPOST_TIMELINE)
				return WeiboMessageList.parserSinaWeiboMessageList(jsonObj);
			// sina weibo long url short url expand
			else if (dataType == WebDataType.WEIBO_SHORTURL_EXPAND) {
				try {
					JSONArray urlArray = (jsonObj != null
							&& jsonObj.length() > 0 && jsonObj.has("urls")) ? jsonObj
							.getJSONArray("urls") : null;
					// For short-URL expansion the context must be the String passed to WeiboVideo
					// with the urls array; any exception, such as a context of another type, is
					// swallowed and null is returned.
					String json = (String) context;
					WeiboVideo.parseWeiboVideoList(json, urlArray);
				} catch (Exception e) {
				}
				return null;
			}
			// sina weibo favorite
			else if (dataType == WebDataType.WEIBO_FAVORITE_CREATE
					|| dataType == WebDataType.WEIBO_FAVORITE_DESTORY) {
				try {
					// A favorite change counts as done when the reply has a status key; a reply
					// without one yields false.
					return jsonObj != null && jsonObj.length() > 0
							&& jsonObj.has("status");
				} catch (Exception e) {
				}
				return false;
			}
			// sina weibo share
			else if (dataType == WebDataType.WEIBO_REPOST_WEIBO
					|| dataType == WebDataType.WEIBO_COMMENT_WEIBO
					|| dataType == WebDataType.WEIBO_REPLY_COMMENT) {
				try {
					// Repost, comment and reply count as done when the reply carries an id.
					return jsonObj != null && jsonObj.length() > 0
							&& jsonObj.has("id");
				} catch (Exception e) {
				}
				return false;
			}
			// sina weibo friendship
			else if (dataType == WebDataType.WEIBO_FRIENDSHIP_SHOW) {
				try {
					if (jsonObj != null && jsonObj.length() > 0
							&& jsonObj.has("source")) {
						// The result is source.following parsed as a boolean, so
						// {"source":{"following":true}} gives true, while a missing source or
						// following key gives false.
						JSONObject sourceJsonObj = jsonObj
								.getJSONObject("source");
						return sourceJsonObj != null
								&& sourceJsonObj.length() > 0
								&& sourceJsonObj.has("following") ? Utility
								.parseBoolean(sourceJsonObj.get("following"))
								: false;
					} else
						return false;
				} catch (Exception e) {
				}
				return false;
			} else if (dataType == WebDataType.WEIBO_FRIENDSHIP_CREATE
					|| dataType == WebDataType.WEIBO_FRIENDSHIP_DESTORY) {
				try {
					return jsonObj != null && jsonObj.length() > 0
							&& jsonObj.has("id");
				} catch (Exception e) {
				}
				return false;
			}
			// sina weibo user info
			else if (dataType == WebDataType.WEIBO_USER_INFO) {
				return WeiboUser.parserWeiboUser(jsonObj);
			}
			// sina weibo comment list
			else if (dataType == WebDataType.WEIBO_COMMENT_LIST)
				return WeiboCommentList.parserSinaCommentList(jsonObj);
			// tencent weibo
			else if (dataType == WebDataType.TENCENT_PUBLIC_TIMELINE
					|| dataType == WebDataType.TENCENT_HOME_TIMELINE
					|| dataType == WebDataType.TENCENT_USER_TIMELINE
					|| dataType == WebDataType.TENCENT_FAVORITES_TIMELINE
					|| dataType == WebDataType.TENCENT_REPOST_TIMELINE)
				return WeiboMessageList.parserTencentWeiboMessageList(jsonObj,
						dataType == WebDataType.TENCENT_FAVORITES_TIMELINE);
			else if (dataType == WebDataType.TENCENT_FRIENDSHIP_SHOW) {
				// The Tencent friendship reply is returned as the raw JSONObject.
				return obj;
			} else if (dataType == WebDataType.TENCENT_USER_INFO) {
				return WeiboUser.parserTencentWeiboUser(jsonObj);
			} else if (dataType == WebDataType.TENCENT_COMMENT_LIST)
				return WeiboCommentList.parserTencentCommentList(jsonObj);
			else if (dataType == WebDataType.TENCENT_COMMENT_WEIBO
					|| dataType == WebDataType.TENCENT_FAVORITE_CREATE
					|| dataType == WebDataType.TENCENT_FAVORITE_DESTORY
					|| dataType == WebDataType.TENCENT_FRIENDSHIP_CREATE
					|| dataType == WebDataType.TENCENT_FRIENDSHIP_DESTORY
					|| dataType == WebDataType.TENCENT_REPLY_COMMENT
					|| dataType == WebDataType.TENCENT_REPOST_WEIBO) {
				// All Tencent action replies are wrapped in WeiboResult rather than reduced to a
				// boolean.
				return new WeiboResult(jsonObj);
			}
			// others
			else
				return data;
		}

		// A parse result that is not a JSONObject returns the raw string.
		return data;
	}

	/**
	 * Forwards a failed request to its source with the context it was queued with, then removes
	 * the stored context and destroys it. When the source is null, the entry is removed without
	 * any callback.
	 */
	@Override
	public void RequestError(Object requestCookie, int errCode, String errStr) {
		if (_contextMap.containsKey(requestCookie)) {
			RequestContext requestContext = _contextMap.get(requestCookie);
			if (requestContext == null)
				return;

			AsyncRequest request = requestContext.getSource();

			if (request == null) {
				_contextMap.remove(requestCookie);
				return;
			}
			request.RequestError(requestContext.getContext(), errCode, errStr);

			_contextMap.remove(requestCookie);

			if (requestContext != null)
				requestContext.destroyRequestContext();
		}
	}

	/**
	 * Decodes the reply bytes according to the context's dataType, caches list replies, parses
	 * them and calls the source's RequestComplete with the parsed value. If any step throws, it
	 * calls the source's RequestError with code 0 instead, and in both cases the context is
	 * removed and destroyed afterwards.
	 */
	@Override
	public void RequestComplete(Object requestCookie, Object result) {
		if (_contextMap.containsKey(requestCookie)) {
			RequestContext requestContext = _contextMap.get(requestCookie);
			if (requestContext == null)
				return;

			AsyncRequest request = requestContext.getSource();
			WebDataType dataType = requestContext.getType();
			try {
				Object parsed = null;

				if (dataType == WebDataType.WEIBO_PUBLIC_TIMELINE
						|| dataType == WebDataType.WEIBO_HOME_TIMELINE
						|| dataType == WebDataType.WEIBO_USER_TIMELINE
						|| dataType == WebDataType.WEIBO_FAVORITES_TIMELINE
						|| dataType == WebDataType.WEIBO_REPOST_TIMELINE) {
					// List replies are rate-limit checked, then, unless they carry an error_code,
					// cached under the request URL before parsing. An empty body
					// leaves parsed null, and the caller still gets RequestComplete.
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						data = checkSinaWeiboOutRateLimit(
								requestContext.getUrl(), data);
						if (!hasSinaWeiboErrorCode(data))
							CacheManager.saveCacheDataForUrl(
									requestContext.getUrl(), data,
									CacheType.PostListData);
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo long url short url expand
				else if (dataType == WebDataType.WEIBO_SHORTURL_EXPAND) {
					// Short-URL replies go through the rate-limit check but are cached without the
					// error_code filter used for timelines.
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						data = checkSinaWeiboOutRateLimit(
								requestContext.getUrl(), data);
						CacheManager.saveCacheDataForUrl(
								requestContext.getUrl(), data,
								CacheType.PostListData);
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo favorite
				else if (dataType == WebDataType.WEIBO_FAVORITE_CREATE
						|| dataType == WebDataType.WEIBO_FAVORITE_DESTORY) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo share
				else if (dataType == WebDataType.WEIBO_REPOST_WEIBO) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.WEIBO_COMMENT_WEIBO) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.WEIBO_REPLY_COMMENT) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo friendship
				else if (dataType == WebDataType.WEIBO_FRIENDSHIP_SHOW) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.WEIBO_FRIENDSHIP_CREATE
						|| dataType == WebDataType.WEIBO_FRIENDSHIP_DESTORY) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo user info
				else if (dataType == WebDataType.WEIBO_USER_INFO) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// sina weibo comment list
				else if (dataType == WebDataType.WEIBO_COMMENT_LIST) {
					// Comment lists follow the same rate-limit check and caching, also without the
					// error_code filter.
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						data = checkSinaWeiboOutRateLimit(
								requestContext.getUrl(), data);
						CacheManager.saveCacheDataForUrl(
								requestContext.getUrl(), data,
								CacheType.PostListData);
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				}
				// tencent weibo
				else if (dataType == WebDataType.TENCENT_PUBLIC_TIMELINE
						|| dataType == WebDataType.TENCENT_HOME_TIMELINE
						|| dataType == WebDataType.TENCENT_USER_TIMELINE
						|| dataType == WebDataType.TENCENT_FAVORITES_TIMELINE
						|| dataType == WebDataType.TENCENT_REPOST_TIMELINE) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						// Tencent list URLs are cached with everything from &clientip= onward cut
						// off, so ...&page=2&clientip=X is saved as ...&page=2 and the key does
						// not depend on the client IP. No rate-limit check applies here.
						String url = requestContext.getUrl();
						int clientIpStartIndex = url.indexOf("&clientip=");
						String saveUrl = clientIpStartIndex >= 0 ? url
								.substring(0, clientIpStartIndex) : url;

						CacheManager.saveCacheDataForUrl(saveUrl, data,
								CacheType.PostListData);
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.TENCENT_FRIENDSHIP_SHOW) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.TENCENT_USER_INFO) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.TENCENT_COMMENT_LIST) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						// Uses the same clientip-stripped cache key as the Tencent timelines.
						String url = requestContext.getUrl();
						int clientIpStartIndex = url.indexOf("&clientip=");
						String saveUrl = clientIpStartIndex >= 0 ? url
								.substring(0, clientIpStartIndex) : url;

						CacheManager.saveCacheDataForUrl(saveUrl, data,
								CacheType.PostListData);
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else if (dataType == WebDataType.TENCENT_COMMENT_WEIBO
						|| dataType == WebDataType.TENCENT_FAVORITE_CREATE
						|| dataType == WebDataType.TENCENT_FAVORITE_DESTORY
						|| dataType == WebDataType.TENCENT_FRIENDSHIP_CREATE
						|| dataType == WebDataType.TENCENT_FRIENDSHIP_DESTORY
						|| dataType == WebDataType.TENCENT_REPLY_COMMENT
						|| dataType == WebDataType.TENCENT_REPOST_WEIBO) {
					String data = bytesToString((byte[]) result);
					if (!StringUtil.stringIsEmpty(data)) {
						parsed = WeiboOpt.parseJsonString(data, dataType,
								requestContext.getContext());
					}
				} else {
					// Unknown types pass the decoded string through unparsed, even when it is
					// empty.
					String data = bytesToString((byte[]) result);
					parsed = data;
				}

				// Forwarding is skipped when the source is this object, which would re-enter this
				// method.
				if (request != null && request != this)
					request.RequestComplete(requestContext.getContext(), parsed);
			} catch (Exception e) {
				if (request != null && request != this) {
					// The error text is the cause's message, or an empty string when the exception
					// has no cause.
					String errorStr = e.getCause() != null ? e.getCause()
							.getMessage() : "";
					request.RequestError(requestContext.getContext(), 0,
							errorStr);
				}
			}

			// Runs after both success and failure, so the cookie no longer maps to a context.
			_contextMap.remove(requestCookie);
			if (requestContext != null)
				requestContext.destroyRequestContext();
		}
	}

	// Without a real network, answers from the cache in the background and returns false
	public static boolean userCacheData(final String url,
			final WebDataType dataType, final IWeiboCallback callback,
			final Object context) {
		// Returning true tells the caller to go to the network; false means the callback will
		// instead be invoked from a background thread.
		if (NetworkUtil.checkRealNetwork())
			return true;

		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				// The lookup uses url unchanged, so a Tencent list is found only if the caller
				// passes the URL already cut at &clientip=, matching how RequestComplete saved it.
				String data = CacheManager.getCacheDataForUrl(url,
						CacheType.PostListData, false);
				Object obj = null;
				if (!StringUtil.stringIsEmpty(data))
					obj = WeiboOpt.parseJsonString(data, dataType, context);

				// Only a WeiboMessageList or WeiboCommentList counts as success; a missing cache
				// entry, unparseable data or any other parsed type calls onFailed.
				if (obj == null
						|| (!(obj instanceof WeiboMessageList) && !(obj instanceof WeiboCommentList)))
					callback.onFailed(context);
				else
					callback.onSuccess(context, obj);
			}
		});

		return false;
	}
}
