/*
 * Builds Tencent Weibo open-API request URLs from the signed-in account and hands them to the
 * request machinery inherited from WeiboOpt. Each outcome is turned into an onSuccess or onFailed
 * call on the caller's IWeiboCallback, with the caller's context object passed back. The list
 * reads (favorites, comments, home, public, repost and user timelines) first ask userCacheData
 * whether a request is needed, using a URL without clientip. Only then do they append the local
 * IP, register a task with makeRequestContext and queue it. User info, the friendship check and
 * every write (favorite, follow, comment, reply, repost) instead require a non-null account and a
 * live network, then send at once; writes go through queuePost with a form body built by ReqParam.
 * Success depends on the parsed result's type, and for writes also on WeiboResult.isOk(), except
 * in hasFriendship, which reads raw JSON.
 */
package com.android.libs.share.weibo;

import android.text.TextUtils;

import com.android.libs.net.AsyncRequest;
import com.android.libs.net.WebDataType;
import com.android.libs.share.WeiboAcount;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboCommentList;
import com.android.libs.share.weibo.model.WeiboMessageList;
import com.android.libs.share.weibo.model.WeiboResult;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.network.ReqParam;

import org.json.JSONObject;

/**
 * Every entry point calls callback.onFailed(context) and returns when _acount is null, so a caller
 * with no signed-in account still gets a reply rather than silence.
 */
public class TencentWeiboOpt extends WeiboOpt {

	// Tencent open platform app key
	private static final String CONSUMER_KEY = "YOUR_TENCENT_APP_KEY";
	// number of entries requested per page
	private static final int REQ_NUM = 20;

	/**
	 * WeiboOpt keeps the account and platform type; _acount, read by every method below for
	 * accessToken and accountId, comes from there.
	 */
	public TencentWeiboOpt(WeiboAcount acount, WeiboType weiboType) {
		super(acount, weiboType);		
	}
	
	// 获取用户收藏列表
	@Override
	public void getFavoritesTimeline(int _pageFlag, 
							String _nextTime,  
							String _lastId, 
							int count,
							final IWeiboCallback callback, 
							final Object context) {

		// The guard has to come before the URL is formatted, because both accessToken and
		// accountId are read from _acount.
		if (_acount == null){
			callback.onFailed(context);
			return;
		}
		
		// Credentials and fixed OAuth 2.a settings go in the query string. The free-form cursors
		// nexttime and lastid are URL-encoded, pageflag is formatted as an int, and reqnum is
		// taken from REQ_NUM, so with pageflag 0 the tail reads
		// pageflag=0&nexttime=...&lastid=...&reqnum=20.
		final String _url = String.format(
				"https://open.t.qq.com/api/fav/list_t?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "pageflag=%d&nexttime=%s&lastid=%s&reqnum=%d",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId, 
				_pageFlag, StringUtil.encodeURIComponent(_nextTime),  
				StringUtil.encodeURIComponent(_lastId), REQ_NUM);

		// The cache lookup is keyed on the URL before clientip is added, so the same page asked
		// for from a different local address gives the same key; a false return means no network
		// request is made by this method.
		boolean needRequest = userCacheData(_url, WebDataType.TENCENT_FAVORITES_TIMELINE, callback, context);
		if (needRequest) {
			// clientip is appended only after the cache check, and the task and queue entry both
			// use this extended URL, so _url0 rather than _url must reach queue.
			final String _url0 = String.format("%s&clientip=%s", _url,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			// makeRequestContext takes the final URL, a WebDataType and this listener and returns
			// the task id that queue needs; each method pairs its own WebDataType with the model
			// class checked in RequestComplete.
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_FAVORITES_TIMELINE,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {
							// A null result, or any object that is not a WeiboMessageList, is
							// reported as a plain failure with no detail.
							if (result == null || !(result instanceof WeiboMessageList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							// The exception code and message are dropped; the caller only learns
							// that the call failed and gets its own context object back.
							callback.onFailed(context);
						}
					}, context);
			// queue receives the task id returned above, so makeRequestContext has to run first.
			queue(_url0, taskId);
		}
	}

	// 获得评论列表
	@Override
	public void getCommentList(int _pageFlag, 
						String _pageTime,  
						String _twitterId, 
						String _rootId, 
						int count,
						final IWeiboCallback callback,
						final Object context) {

		if (_acount == null){
			callback.onFailed(context);
			return;
		}

		// Shares the re_list endpoint with getRepostTimeline; apart from the data type and
		// expected model, flag=1 here against flag=0 there is the only difference in the query.
		final String _url = String.format(
				"https://open.t.qq.com/api/t/re_list?oauth_consumer_key=%s&access_token=%s&openid=%s&"
					+ "oauth_version=2.a&scope=all&format=json&flag=1&rootid=%s&"
					+ "pageflag=%d&pagetime=%s&reqnum=%d&twitterid=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId, 
				StringUtil.encodeURIComponent(_rootId), 
				_pageFlag, StringUtil.encodeURIComponent(_pageTime),   
				REQ_NUM, StringUtil.encodeURIComponent(_twitterId)); 

		// As in the other list reads, the cache key is the URL without clientip.
		boolean needRequest = userCacheData(_url, WebDataType.TENCENT_COMMENT_LIST,
				callback, context);
		if (needRequest) {
			final String _url0 = String.format("%s&clientip=%s", _url,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_COMMENT_LIST,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {							
							// Comment lists are expected as WeiboCommentList, not
							// WeiboMessageList, which is where this check differs from the
							// timeline reads.
							if (result == null || !(result instanceof WeiboCommentList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							callback.onFailed(context);
						}
					}, context);
			queue(_url0, taskId);
		}

	}
	
	// 获取首页微博列表
	@Override
	public void getHomeTimeline(int _pageFlag,
			 String _pageTime,
			int count, final IWeiboCallback callback,
			final Object context) {

		if (_acount == null){
			callback.onFailed(context);
			return;
		}

		
		// type=0 is fixed in the query, so for one account two calls with the same pageflag and
		// pagetime build the same URL and therefore the same cache key.
		final String _url = String.format(
				"https://open.t.qq.com/api/statuses/home_timeline?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s"
						+ "&oauth_version=2.a&scope=all&format=json&"
						+ "pageflag=%d&pagetime=%s&reqnum=%d&type=0",
				CONSUMER_KEY, _acount.accessToken,
				_acount.accountId, _pageFlag, StringUtil.encodeURIComponent(_pageTime),
				REQ_NUM);

		boolean needRequest = userCacheData(_url, WebDataType.TENCENT_HOME_TIMELINE, callback, context);
		if (needRequest) {
			final String _url0 = String.format("%s&clientip=%s", _url,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_HOME_TIMELINE,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {
							if (result == null
									|| !(result instanceof WeiboMessageList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							callback.onFailed(context);
						}
					}, context);
			queue(_url0, taskId);
		}
	}
	
	// 获取公共微博列表
	@Override
	public void getPublicTimeline(int _pos,
			 final IWeiboCallback callback,
			final Object context) {
		if (_acount == null){
			callback.onFailed(context);
			return;
		}
		// Paging here uses the integer pos formatted with %d instead of a string cursor, so no
		// argument needs encodeURIComponent; for example pos 0 gives ...&pos=0&reqnum=20.
		final String _url = String.format(
				"https://open.t.qq.com/api/statuses/public_timeline?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s"
						+ "&oauth_version=2.a&scope=all&format=json&"
						+ "pos=%d&reqnum=%d",
				CONSUMER_KEY, _acount.accessToken,
				_acount.accountId, _pos,
				REQ_NUM);

		boolean needRequest = userCacheData(_url, WebDataType.TENCENT_PUBLIC_TIMELINE, callback, context);
		if (needRequest) {
			final String _url0 = String.format("%s&clientip=%s", _url,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_PUBLIC_TIMELINE,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {
							if (result == null
									|| !(result instanceof WeiboMessageList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							callback.onFailed(context);
						}
					}, context);
			queue(_url0, taskId);
		}
	}
	
	// 获取转发列表
	@Override
	public void getRepostTimeline(int _pageFlag, 		
			String _pageTime, 
			String _twitterId, 
			String _rootId, 
			int count,
			final IWeiboCallback callback,
			final Object context) {

		if (_acount == null){
			callback.onFailed(context);
			return;
		}

		// Example: rootId "123", pageFlag 0, pageTime "0" and twitterId "0" give
		// ...flag=0&rootid=123&pageflag=0&pagetime=0&reqnum=20&twitterid=0.
		final String _url = String.format(
				"https://open.t.qq.com/api/t/re_list?oauth_consumer_key=%s&access_token=%s&openid=%s&"
					+ "oauth_version=2.a&scope=all&format=json&flag=0&rootid=%s&"
					+ "pageflag=%d&pagetime=%s&reqnum=%d&twitterid=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId, 
				StringUtil.encodeURIComponent(_rootId), 
				_pageFlag, StringUtil.encodeURIComponent(_pageTime), 
				REQ_NUM, StringUtil.encodeURIComponent(_twitterId)); 

		boolean needRequest = userCacheData(_url, WebDataType.TENCENT_REPOST_TIMELINE, callback, context);
		if (needRequest) {
			final String _url0 = String.format("%s&clientip=%s", _url,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_REPOST_TIMELINE,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {							
							if (result == null || !(result instanceof WeiboMessageList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							callback.onFailed(context);
						}
					}, context);
			queue(_url0, taskId);
		}
	}
	
	// 获取用户的发布时间线
	@Override
	public void getUserTimeline(int _pageFlag,  
			String _pageTime, 
			String _lastId, 
			int count,
			String uid,
			String screen_name,
			final IWeiboCallback callback,
			final Object context) {		
		
		if (_acount == null){
			callback.onFailed(context);
			return;
		}

		final String _url = String.format(
				"https://open.t.qq.com/api/statuses/user_timeline?oauth_consumer_key=%s&access_token=%s&"
						+ "openid=%s&oauth_version=2.a&scope=all&format=json&pageflag=%d&pagetime=%s&"
						+ "lastid=%s&reqnum=%d",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId, 
				_pageFlag, StringUtil.encodeURIComponent(_pageTime),  
				StringUtil.encodeURIComponent(_lastId), REQ_NUM); 

		// Target filters are appended to addr before the cache lookup, so each name and fopenid
		// combination gets its own cache key; with neither given, addr stays equal to _url.
		String addr = _url;
		// TextUtils.isEmpty treats null and "" alike, and both filters may be sent together with
		// name first: screen_name "bob" and uid "X1" give ...&reqnum=20&name=bob&fopenid=X1.
		if (!TextUtils.isEmpty(screen_name)) {
			addr = String.format("%s&name=%s", addr, StringUtil.encodeURIComponent(screen_name));
		}
		if (!TextUtils.isEmpty(uid)) {
			addr = String.format("%s&fopenid=%s", addr, StringUtil.encodeURIComponent(uid));
		}

		boolean needRequest = userCacheData(addr, WebDataType.TENCENT_USER_TIMELINE, callback, context);
		if (needRequest) {
			// addr, not _url, is the base extended with clientip here, so the filters reach the
			// actual request.
			final String _url0 = String.format("%s&clientip=%s", addr,
					Util.getLocalIPAddress(ContextHelper.getContext()));
			final int taskId = makeRequestContext(_url0,
                    WebDataType.TENCENT_USER_TIMELINE,
					new AsyncRequest() {

						@Override
						public void RequestComplete(Object request, Object result) {							
							if (result == null || !(result instanceof WeiboMessageList)) {
								callback.onFailed(context);
							} else {
								callback.onSuccess(context, result);
							}
						}

						@Override
						public void RequestError(Object request, int exception,
								String message) {
							callback.onFailed(context);
						}
					}, context);
			queue(_url0, taskId);
		}
	}
	
	// 获取用户信息
	@Override
	public void getUserInfo(String uid,
							String screen_name,
							final IWeiboCallback callback,
							final Object context) {
		// Unlike the list reads, this checks for a live network up front and never consults
		// userCacheData, so each call that passes the guard queues a new request.
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}
		
		// clientip sits in the base URL here because no cache key has to be kept free of it.
		String addr = String.format(
				"https://open.t.qq.com/api/user/other_info?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId, 
				Util.getLocalIPAddress(ContextHelper.getContext()));
		
		// Same filter rule as getUserTimeline: name, then fopenid, each only when non-empty.
		if (!TextUtils.isEmpty(screen_name)) {
			addr = String.format("%s&name=%s", addr, StringUtil.encodeURIComponent(screen_name));
		}
		if (!TextUtils.isEmpty(uid)) {
			addr = String.format("%s&fopenid=%s", addr, StringUtil.encodeURIComponent(uid));
		}
		
		// makeRequestContext is evaluated as an argument, so the task exists before queue runs,
		// keeping the same order as the other methods.
		queue(addr,
				makeRequestContext(addr, WebDataType.TENCENT_USER_INFO,
						new AsyncRequest() {

							@Override
							public void RequestComplete(Object request, Object result) {								
								// The expected model here is WeiboUser; anything else, including
								// null, goes to onFailed.
								if (result == null || !(result instanceof WeiboUser)) {
									callback.onFailed(context);
								} else {
									callback.onSuccess(context, result);
								}
							}

							@Override
							public void RequestError(Object request, int exception,
									String message) {
								callback.onFailed(context);
							}
						}, context));
	}
	
	// 收藏
	@Override
	public void creatFavorite(String uid, final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// Parameters go both into the URL query, URL-encoded, and into the POST body below;
		// access_token appears only in the URL, since the body never adds it.
		String addr = String.format(
				"https://open.t.qq.com/api/fav/addt?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "id=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId,
				Util.getLocalIPAddress(ContextHelper.getContext()),
				StringUtil.encodeURIComponent(uid));
							
		// Body values are added as given, without encodeURIComponent, while their URL copies above
		// are encoded.
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));
		reqParams.addParam("id", uid);

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_FAVORITE_CREATE,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						// A write counts as done only if the response is a WeiboResult and isOk()
						// is true; a response that arrives but is not ok still goes to onFailed.
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		// The body is the string form of reqParams turned into bytes with String.getBytes(), which
		// uses the platform default charset.
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
	
	// 撤销收藏
	@Override
	public void destroyFavorite(String uid, final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// Mirrors creatFavorite except for the delt endpoint and the TENCENT_FAVORITE_DESTORY data
		// type.
		String addr = String.format(
				"https://open.t.qq.com/api/fav/delt?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "id=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId,
				Util.getLocalIPAddress(ContextHelper.getContext()),
				StringUtil.encodeURIComponent(uid));
							
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));
		reqParams.addParam("id", uid);

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_FAVORITE_DESTORY,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
	
	// 加关注
	@Override
	public void createFriendship(String uid, String screen_name,
			final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// Target filters are added after the base URL and common body fields; each branch below
		// updates both addr and reqParams so the query and the body carry the same target.
		String addr = String.format(
				"https://open.t.qq.com/api/friends/add?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json",
						CONSUMER_KEY, _acount.accessToken, _acount.accountId,
						Util.getLocalIPAddress(ContextHelper.getContext()));
		
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));
		
		if (!TextUtils.isEmpty(screen_name)) {
			addr = String.format("%s&name=%s", addr, StringUtil.encodeURIComponent(screen_name));
			reqParams.addParam("name", screen_name);
		}
		// The key here is fopenids, plural, unlike fopenid in the read methods; when uid and
		// screen_name are both empty, neither key is sent.
		if (!TextUtils.isEmpty(uid)) {
			addr = String.format("%s&fopenids=%s", addr, StringUtil.encodeURIComponent(uid));
			reqParams.addParam("fopenids", uid);
		}

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_FRIENDSHIP_CREATE,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		// addr was reassigned by the filter branches, so the URL passed to queuePost includes
		// them.
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}

	// 取消关注
	@Override
	public void destroyFriendship(String uid, String screen_name,
			final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}
		
		// Same shape as createFriendship against friends/del; the two differ only in endpoint and
		// data type.
		String addr = String.format(
				"https://open.t.qq.com/api/friends/del?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json",
						CONSUMER_KEY, _acount.accessToken, _acount.accountId,
						Util.getLocalIPAddress(ContextHelper.getContext()));
		
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));		
		
		if (!TextUtils.isEmpty(screen_name)) {
			addr = String.format("%s&name=%s", addr, StringUtil.encodeURIComponent(screen_name));
			reqParams.addParam("name", screen_name);
		}
		if (!TextUtils.isEmpty(uid)) {
			addr = String.format("%s&fopenids=%s", addr, StringUtil.encodeURIComponent(uid));
			reqParams.addParam("fopenids", uid);
		}

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_FRIENDSHIP_DESTORY,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
	
	// 是否关注
	@Override
	public void hasFriendship(String sourceUid, String sourceName,
			String targetUid, String targetName,
			final IWeiboCallback callback, final Object context) {
		
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}
		
		// flag=1 is fixed, and at most one target is sent: names when targetName is non-empty,
		// otherwise fopenids when targetUid is non-empty.
		String addr = String.format(
				"https://open.t.qq.com/api/friends/check?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&flag=1",
						CONSUMER_KEY, _acount.accessToken, _acount.accountId,
						Util.getLocalIPAddress(ContextHelper.getContext()));
		
		if (!TextUtils.isEmpty(targetName)) {
			addr = String.format("%s&names=%s", addr, StringUtil.encodeURIComponent(targetName));
		}
		else if (!TextUtils.isEmpty(targetUid)) {
			addr = String.format("%s&fopenids=%s", addr, StringUtil.encodeURIComponent(targetUid));
		}

		// _tag must follow the same rule as the query key above, because the answer is looked up
		// in the response data under the name or id that was sent.
		final String _tag = TextUtils.isEmpty(targetName) ? targetUid : targetName;		
		queue(addr,
				makeRequestContext(addr, WebDataType.TENCENT_FRIENDSHIP_SHOW,
						new AsyncRequest() {

							@Override
							public void RequestComplete(Object request, Object result) {
								// isFriend stays false unless every step succeeds, so a negative
								// answer, an error code and a parse problem all end in onFailed.
								boolean isFriend = false;
								if (result != null && result instanceof JSONObject) {									
									JSONObject json = (JSONObject) result;
									if (json.length() > 0) {
										int ret = -1;
										// ret starts at -1 so a missing ret field fails the check;
										// with _tag "bob" and {"ret":0,"data":{"bob":true}},
										// data.get("bob") goes to Utility.parseBoolean and a true
										// result leads to onSuccess. Any exception thrown inside
										// the try is swallowed, and isFriend is still false when
										// that happens.
										try {
											if (json.has("ret")) ret = Utility.parseInt(json.get("ret"));
											if (ret == 0 && json.has("data")) {
												JSONObject data = json.getJSONObject("data");
												if (data != null && data.length() > 0 && data.has(_tag)) {
													isFriend = Utility.parseBoolean(data.get(_tag));
												}
											}
										} catch (Exception e) {};
									}
									
									// onSuccess passes the whole raw JSONObject, not a model
									// object, to the caller.
									if (isFriend) {
										callback.onSuccess(context, result);
									} else {
										callback.onFailed(context);
									}
								} else {
									callback.onFailed(context);
								}
							}

							@Override
							public void RequestError(Object request, int exception,
									String message) {
								callback.onFailed(context);
							}
						}, context));
	}
	
	// 回复评论
	@Override
	public void replyComment(String reid, String cid, String content,
			final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// content and reid go in both the encoded URL and the unencoded body; reply text can hold
		// any characters, so it must pass through encodeURIComponent before entering the query.
		String addr = String.format(
				"https://open.t.qq.com/api/t/reply?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "content=%s&reid=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId,
				Util.getLocalIPAddress(ContextHelper.getContext()),
				StringUtil.encodeURIComponent(content),
				StringUtil.encodeURIComponent(reid));
							
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("content", content);
		reqParams.addParam("reid", reid);
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_REPLY_COMMENT,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						// Same rule as the other writes: only a WeiboResult whose isOk() is true
						// reaches onSuccess.
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
	
	// 发布评论
	@Override
	public void createComment(String uid, String text, 
			final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// The uid argument is sent as reid to t/comment, both in the URL and in the body.
		String addr = String.format(
				"https://open.t.qq.com/api/t/comment?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "content=%s&reid=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId,
				Util.getLocalIPAddress(ContextHelper.getContext()),
				StringUtil.encodeURIComponent(text),
				StringUtil.encodeURIComponent(uid));
							
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("content", text);
		reqParams.addParam("reid", uid);
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_COMMENT_WEIBO,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
	
	// 转发微博
	@Override
	public void repostWeiboMessage(String reid, String text, 
			final IWeiboCallback callback, final Object context) {
		if (_acount == null || !NetworkUtil.checkRealNetwork()){
			callback.onFailed(context);
			return;
		}

		// Uses t/re_add with the same content and reid pair as replyComment and createComment;
		// only the endpoint and data type differ.
		String addr = String.format(
				"https://open.t.qq.com/api/t/re_add?"
						+ "oauth_consumer_key=%s&access_token=%s&openid=%s&clientip=%s&"
						+ "oauth_version=2.a&scope=all&format=json&"
						+ "content=%s&reid=%s",
				CONSUMER_KEY, _acount.accessToken, _acount.accountId,
				Util.getLocalIPAddress(ContextHelper.getContext()),
				StringUtil.encodeURIComponent(text),
				StringUtil.encodeURIComponent(reid));
							
		ReqParam reqParams = new ReqParam();
		reqParams.addParam("oauth_version", "2.a");
		reqParams.addParam("oauth_consumer_key", CONSUMER_KEY);
		reqParams.addParam("openid", _acount.accountId);
		reqParams.addParam("scope", "all");			
		reqParams.addParam("format", "json");
		reqParams.addParam("content", text);
		reqParams.addParam("reid", reid);
		reqParams.addParam("clientip", Util.getLocalIPAddress(ContextHelper.getContext()));

		final int taskId = makeRequestContext(addr,
                WebDataType.TENCENT_REPOST_WEIBO,
				new AsyncRequest() {

					@Override
					public void RequestComplete(Object request, Object result) {
						if (result == null || !(result instanceof WeiboResult)
								|| !((WeiboResult) result).isOk()) {
							callback.onFailed(context);
						} else {
							callback.onSuccess(context, result);
						}
					}

					@Override
					public void RequestError(Object request, int exception,
							String message) {
						callback.onFailed(context);
					}
				}, context);
		
		// The request goes out as a POST to addr, which carries the encoded query, with the same
		// fields repeated in the body.
		queuePost(addr, reqParams.toString().getBytes(), taskId);
	}
}
