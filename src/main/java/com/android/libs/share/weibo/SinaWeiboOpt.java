/*
 * Builds Weibo API request URLs for timelines, comments, favorites, friendships, reposts and user
 * info, and queues each one with a handler object that turns the response into an IWeiboCallback
 * success or failure. Each public operation first requires an account and calls onFailed at once
 * when none is set. Write operations and the user and friendship lookups also require a live
 * network. Paged timeline and comment reads consult userCacheData first and stop when it returns
 * false. The home, public, user and favorites timeline handlers call back into shorUrlExpand,
 * which queues expand requests for messages or falls back to cached results offline.
 */
package com.android.libs.share.weibo;

import android.text.TextUtils;

import com.android.libs.net.WebDataType;
import com.android.libs.share.WeiboAcount;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;

import java.util.ArrayList;

/**
 * Uses inherited members: _acount supplies the access token, makeRequestContext takes the URL,
 * data type, handler and context and returns an id, and queue or queuePost then takes that id with
 * the same URL.
 */
public class SinaWeiboOpt extends WeiboOpt {
	public SinaWeiboOpt(WeiboAcount acount, WeiboType type) {
		super(acount, type);
	}

	@Override
	public void getHomeTimeline(int pageFlag, String sinceId, int page,
			IWeiboCallback callback, Object context) {
		// With no account the callback fails synchronously and nothing is queued; the page size is
		// fixed at 20 in the URL.
		if (_acount == null)
			callback.onFailed(context);
		else {
			String url = String
					.format("https://api.weibo.com/2/statuses/home_timeline.json?access_token=%s&count=%d&page=%d",
							_acount.accessToken, 20, page);

			// A false result from userCacheData ends the call here, before any handler or request
			// is created.
			if (!userCacheData(url, WebDataType.WEIBO_HOME_TIMELINE, callback,
					context))
				return;

			// The handler keeps the caller's callback and context, and the same context also goes
			// to makeRequestContext; the returned id is passed to queue with the identical URL
			// string.
			int reqId = makeRequestContext(url, WebDataType.WEIBO_HOME_TIMELINE,
					new HomeTimelineCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void getPublicTimeline(int page, IWeiboCallback callback,
			Object context) {
		// Same flow as the home timeline: account check, 20 entries per page, cache check, then
		// queue.
		if (_acount == null)
			callback.onFailed(context);
		else {
			String url = String
					.format("https://api.weibo.com/2/statuses/public_timeline.json?access_token=%s&count=%d&page=%d",
							_acount.accessToken, 20, page);

			// Returning here on false means no public-timeline request is queued for this call.
			if (!userCacheData(url, WebDataType.WEIBO_PUBLIC_TIMELINE, callback,
					context))
				return;

			int reqId = makeRequestContext(url,
					WebDataType.WEIBO_PUBLIC_TIMELINE,
					new PublicTimelineCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void getUserTimeline(int pageFlag, String uid, String userName,
			int page, String targetUid, String targetScreenName, IWeiboCallback callback,
			Object context) {
		// Timeline reads check only the account, not the network, so offline calls still reach
		// userCacheData.
		if (_acount == null)
			callback.onFailed(context);
		else {
			String url;
			// With neither target given, the URL carries no uid or screen_name; if either is
			// non-null, both are sent as uid and screen_name after URI-encoding.
			if (targetScreenName == null && targetUid == null) {
				url = String.format(
						"https://api.weibo.com/2/statuses/user_timeline.json?access_token=%s&count=%d&page=%d",
						_acount.accessToken, 20, page);
			} else {
				url = String
						.format("https://api.weibo.com/2/statuses/user_timeline.json?access_token=%s&uid=%s&screen_name=%s&count=%d&page=%d",
								_acount.accessToken,
								StringUtil.encodeURIComponent(targetUid),
								StringUtil.encodeURIComponent(targetScreenName), 20,
								page);
			}

			if (!userCacheData(url, WebDataType.WEIBO_USER_TIMELINE, callback,
					context))
				return;

			int reqId = makeRequestContext(url, WebDataType.WEIBO_USER_TIMELINE,
					new UserTimelineCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void getCommentList(int pageFlag, String uid, String userName,
			String msgId, int page, IWeiboCallback callback, Object context) {
		// Requests the comments of message msgId, 20 per page; msgId is placed into the URL as
		// given, without encoding.
		if (_acount == null)
			callback.onFailed(context);
		else {
			String url = String
					.format("https://api.weibo.com/2/comments/show.json?access_token=%s&count=%d&id=%s&page=%d",
							_acount.accessToken, 20, msgId, page);

			// A false result from userCacheData stops the call before a comment-list request is
			// queued.
			if (!userCacheData(url, WebDataType.WEIBO_COMMENT_LIST, callback,
					context))
				return;

			int reqId = makeRequestContext(url, WebDataType.WEIBO_COMMENT_LIST,
					new CommentListCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void hasFriendship(String sourceId, String sourceScreenName,
			String targetId, String targetScreenName,
			IWeiboCallback callback, Object context) {
		// Unlike the timeline reads, this lookup needs a live network and never consults
		// userCacheData.
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			String url = String.format(
					"https://api.weibo.com/2/friendships/show.json?access_token=%s",
					_acount.accessToken);

			// An id takes precedence over a screen name; the id is appended as given while a
			// screen name is URI-encoded. For example, an empty sourceId with screen name abc
			// appends &source_screen_name=abc; if both are empty no source parameter is added.
			if (!TextUtils.isEmpty(sourceId)) {
				url = String.format("%s&source_id=%s", url, sourceId);
			} else if (!TextUtils.isEmpty(sourceScreenName)) {
				url = String.format("%s&source_screen_name=%s", url,
						StringUtil.encodeURIComponent(sourceScreenName));
			}

			// The target side follows the same precedence: target_id when non-empty, otherwise an
			// encoded target_screen_name, otherwise nothing.
			if (!TextUtils.isEmpty(targetId)) {
				url = String.format("%s&target_id=%s", url, targetId);
			} else if (!TextUtils.isEmpty(targetScreenName)) {
				url = String.format("%s&target_screen_name=%s", url,
						StringUtil.encodeURIComponent(targetScreenName));
			}

			// No cache check is made, so every call that passes the account and network checks
			// queues a request.
			queue(url,
					makeRequestContext(url, WebDataType.WEIBO_FRIENDSHIP_SHOW,
							new FriendshipShowCallback(this, callback, context), context));
		}
	}

	@Override
	public void createFriendship(String uid, String userName,
			IWeiboCallback callback, Object context) {
		// Follow requests need both an account and a live network; otherwise onFailed is called
		// and nothing is sent.
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// uid and screen_name are both always included, each URI-encoded, and the request goes
			// through queuePost.
			String url = String
					.format("https://api.weibo.com/2/friendships/create.json?access_token=%s&uid=%s&screen_name=%s",
							_acount.accessToken, StringUtil.encodeURIComponent(uid),
							StringUtil.encodeURIComponent(userName));

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_FRIENDSHIP_CREATE,
							new FriendshipCreateCallback(this, callback, context),
							context));
		}
	}

	@Override
	public void destroyFriendship(String uid, String userName,
			IWeiboCallback callback, Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// Mirrors createFriendship with the destroy endpoint and FriendshipDestroyCallback as
			// the handler.
			String url = String
					.format("https://api.weibo.com/2/friendships/destroy.json?access_token=%s&uid=%s&screen_name=%s",
							_acount.accessToken, StringUtil.encodeURIComponent(uid),
							StringUtil.encodeURIComponent(userName));

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_FRIENDSHIP_DESTORY,
							new FriendshipDestroyCallback(this, callback, context), context));
		}
	}

	@Override
	public void getUserInfo(String uid, String userName,
			IWeiboCallback callback, Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			String url = String
					.format("https://api.weibo.com/2/users/show.json?access_token=%s",
							_acount.accessToken);

			// A uid wins over a screen name; only the screen name is URI-encoded. With both empty
			// the URL carries just the access token.
			if (!TextUtils.isEmpty(uid)) {
				url = String.format("%s&uid=%s", url, uid);
			} else if (!TextUtils.isEmpty(userName)) {
				url = String.format("%s&screen_name=%s", url,
						StringUtil.encodeURIComponent(userName));
			}

			// The response reaches the caller only as a WeiboUser; UserInfoCallback treats any
			// other result as a failure.
			queue(url,
					makeRequestContext(url, WebDataType.WEIBO_USER_INFO,
							new UserInfoCallback(this, callback, context), context));
		}
	}

	@Override
	public void getRepostTimeline(int pageFlag, String uid, String userName,
			String msgId, int page, IWeiboCallback callback, Object context) {
		if (_acount == null)
			callback.onFailed(context);
		else {
			// Requests reposts of message msgId at 20 per page; msgId is inserted without
			// encoding.
			String url = String
					.format("https://api.weibo.com/2/statuses/repost_timeline.json?access_token=%s&count=%d&id=%s&page=%d",
							_acount.accessToken, 20, msgId, page);

			// A false result from userCacheData ends the call before the repost-timeline request
			// is built.
			if (!userCacheData(url, WebDataType.WEIBO_REPOST_TIMELINE, callback,
					context))
				return;

			int reqId = makeRequestContext(url,
					WebDataType.WEIBO_REPOST_TIMELINE,
					new RepostTimelineCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void getFavoritesTimeline(int pageFlag, String uid, String userName,
			int page, IWeiboCallback callback, Object context) {
		if (_acount == null)
			callback.onFailed(context);
		else {
			// Requests the favorites list at 20 per page; the uid and userName arguments do not
			// appear in the URL.
			String url = String
					.format("https://api.weibo.com/2/favorites.json?access_token=%s&count=%d&page=%d",
							_acount.accessToken, 20, page);

			// Returning on false here means no favorites request is queued for this call.
			if (!userCacheData(url, WebDataType.WEIBO_FAVORITES_TIMELINE, callback,
					context))
				return;

			int reqId = makeRequestContext(url,
					WebDataType.WEIBO_FAVORITES_TIMELINE,
					new FavoritesTimelineCallback(this, callback, context), context);
			queue(url, reqId);
		}
	}

	@Override
	public void repostWeiboMessage(String id, String text,
			IWeiboCallback callback, Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// text becomes the status parameter and id the message to repost, both URI-encoded
			// into the query string sent by queuePost.
			String url = String
					.format("https://api.weibo.com/2/statuses/repost.json?access_token=%s&status=%s&id=%s",
							_acount.accessToken, StringUtil.encodeURIComponent(text),
							StringUtil.encodeURIComponent(id));

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_REPOST_WEIBO,
							new RepostWeiboCallback(this, callback, context), context));
		}
	}

	@Override
	public void creatFavorite(String id, IWeiboCallback callback, Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// The id is appended as given, without URI-encoding, and the request is sent with
			// queuePost.
			String url = String
					.format("https://api.weibo.com/2/favorites/create.json?access_token=%s&id=%s",
							_acount.accessToken, id);

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_FAVORITE_CREATE,
							new FavoriteCreateCallback(this, callback, context), context));
		}
	}

	@Override
	public void destroyFavorite(String id, IWeiboCallback callback,
			Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// Same shape as creatFavorite but against the destroy endpoint, with
			// FavoriteDestroyCallback as the handler.
			String url = String
					.format("https://api.weibo.com/2/favorites/destroy.json?access_token=%s&id=%s",
							_acount.accessToken, id);

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_FAVORITE_DESTORY,
							new FavoriteDestroyCallback(this, callback, context), context));
		}
	}

	@Override
	public void createComment(String id, String text, IWeiboCallback callback,
			Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// text and id are URI-encoded and sent as the comment and id parameters through
			// queuePost.
			String url = String
					.format("https://api.weibo.com/2/comments/create.json?access_token=%s&comment=%s&id=%s",
							_acount.accessToken, StringUtil.encodeURIComponent(text),
							StringUtil.encodeURIComponent(id));

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_COMMENT_WEIBO,
							new CommentCallback(this, callback, context), context));
		}
	}

	@Override
	public void replyComment(String id, String cid, String text,
			IWeiboCallback callback, Object context) {
		if (_acount == null
				|| !NetworkUtil.checkRealNetwork()) {
			callback.onFailed(context);
		} else {
			// cid, id and text are URI-encoded and sent as the cid, id and comment parameters.
			String url = String
					.format("https://api.weibo.com/2/comments/reply.json?access_token=%s&cid=%s&id=%s&comment=%s",
							_acount.accessToken, StringUtil.encodeURIComponent(cid),
							StringUtil.encodeURIComponent(id), StringUtil.encodeURIComponent(text));

			queuePost(
					url,
					makeRequestContext(url, WebDataType.WEIBO_REPLY_COMMENT,
							new ReplyCommentCallback(this, callback, context), context));
		}
	}

	/**
	 * 短链扩展
	 */
	final void shorUrlExpand(ArrayList<WeiboMessage> msgs) {
		// Returns quietly on a null or empty list or with no account; no IWeiboCallback is
		// involved in short-URL expansion.
		if (msgs == null || msgs.size() == 0 || _acount == null)
			return;

		for (WeiboMessage msg : msgs) {
			// Null entries in the list are skipped.
			if (msg != null) {
				// 获得消息内的短链串。
				ArrayList<String> urls = msg.getInnerUrls();
				// 短链请求参数
				StringBuilder sbUrl = new StringBuilder();
				if (urls != null && urls.size() > 0) {
					// isFirst becomes true once a URL has been appended, so every later one is
					// prefixed with an ampersand. For example, inner URLs a, an empty string and b
					// give url_short=a&url_short=b.
					boolean isFirst = false;
					for (String url : urls) {
						if (!TextUtils.isEmpty(url)) {
							if (isFirst)
								sbUrl.append("&");
							sbUrl.append("url_short=").append(url);
							isFirst = true;
						}
					}
					String url = sbUrl.toString();
					// Stays empty when every inner URL was empty, in which case no request is made
					// for this message.
					if (!TextUtils.isEmpty(url)) {
						url = String
								.format("https://api.weibo.com/2/short_url/expand.json?access_token=%s&%s",
										_acount.accessToken, url);
						if (!NetworkUtil.checkRealNetwork()) {
							// 无网络时从缓存中读取，并结束本次扩展
							Utility.runInBackground(new ShortUrlCacheTask(this,
									url, msg));
							// This return leaves the whole loop, so only the current message gets
							// a cache lookup and the remaining messages are not expanded.
							return;
						} else {
							// No handler object is passed and the message id is the request
							// context, matching the id ShortUrlCacheTask passes when parsing
							// cached data for the same URL.
							int reqId = makeRequestContext(url,
									WebDataType.WEIBO_SHORTURL_EXPAND, null,
									msg.getId());
							queue(url, reqId);
						}
					}
				}
			}
		}
	}
}
