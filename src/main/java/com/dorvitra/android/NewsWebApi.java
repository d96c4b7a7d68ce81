/*
 * Fetches news, photo, video and health feeds and turns the JSON into model objects for an
 * AsyncRequest caller. Each request method tries CacheManager first and only on a miss registers a
 * request context and queues a WebRequest, with the singleton as listener. The library later calls
 * RequestComplete or RequestError with a channel key. Those methods look the key up in
 * _contextMap, cache and parse the body, pass the outcome to the original caller, and drop the
 * context. Every feed shares the PostListData cache type, so entries are told apart by URL alone.
 */
package com.dorvitra.android;

import com.android.libs.CacheManager;
import com.android.libs.CacheType;
import com.android.libs.FileManager;
import com.android.libs.net.AsyncRequest;
import com.android.libs.net.BaseWebApi;
import com.android.libs.net.WebDataType;
import com.android.libs.net.WebRequest;
import com.android.libs.utils.JsonUtil;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.model.NewsDetail;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.model.NewsMessage;
import com.dorvitra.android.model.NewsPage;
import com.dorvitra.android.model.PhotoItem;
import com.dorvitra.android.model.VideoItem;

import org.json.JSONObject;

public class NewsWebApi extends BaseWebApi
{

	/**
	 * Private, so the only instance is the one getInstance creates.
	 */
	private NewsWebApi(){}

	private static NewsWebApi instance;
	/**
	 * Lazily creates the single listener passed to every WebRequest. The class lock stops two
	 * first callers from both building an instance.
	 */
	private static NewsWebApi getInstance()
	{
		if( instance == null )
		{
			synchronized (NewsWebApi.class) 
			{
				if(instance == null)
					instance = new NewsWebApi();
			}
		}
		return instance;
	}
	
	// 解析失败返回null，非JSON对象或未知类型时返回原始字符串
	private static Object parseResponse(String data, WebDataType dataType, Object context)
	{
		// Cache hits are parsed here on the caller's thread with no catch around the call, so a
		// parser exception reaches the caller of the request method. Network results, by contrast,
		// are parsed inside RequestComplete's try.
		Object result = data;
		Object jsonObject = JsonUtil.parseJSONObject(data);
		if (jsonObject == null)
		{
			result = null;
		}
		else if (jsonObject instanceof JSONObject)
		{
			// context is cast to String for the news list, news detail and video parsers, so
			// callers of those requests must pass a String or null. Every other type ignores it
			// here.
			if (dataType == WebDataType.NEW_NEWS)
				result = NewsItem.parseList((JSONObject) jsonObject, (String) context);
			else if (dataType == WebDataType.NEW_NEWDETAIL)
				result = NewsDetail.parseDetail((JSONObject) jsonObject, (String) context);
			else if (dataType == WebDataType.NEW_NEWPHOTODETAIL)
				result = PhotoItem.parsePhotoSets((JSONObject) jsonObject);
			
			else if (dataType == WebDataType.PIC_PICLIST)
				result = FeedItem.parseList((JSONObject) jsonObject);
			else if (dataType == WebDataType.PIC_PICDETAIL)
				result = PhotoItem.parseTopPics((JSONObject) jsonObject);
			else if (dataType == WebDataType.VIDEO)
				result = VideoItem.parseList((JSONObject) jsonObject, (String) context);
			else if (dataType == WebDataType.HEALTH_LIST)
				result = NewsPage.parseNewsPage((JSONObject) jsonObject);
			else if (dataType == WebDataType.HEALTH_DETAIL)
				result = new NewsMessage((JSONObject) jsonObject);
		}

		return result;
	}
	
	
	/**
	 * Offline, any non-empty cached text for the URL is parsed and returned at once; with no
	 * cached text, the caller gets error code 2 and a null message. Online, the cache is read with
	 * the flag set to true and checked with checkWebCacheStringIsEmpty, so an entry can still be
	 * passed over and fetched again. For example, online with no cached entry, the URL, NEW_NEWS,
	 * source and context go to makeRequestContext, the URL is queued, and the answer arrives later
	 * through RequestComplete.
	 */
	public static void requestNews(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);

			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWS, context));
			else 
				source.RequestError(context, 2, null);
		}
		else
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);

			if (!StringUtil.checkWebCacheStringIsEmpty(cache))
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWS, context));
			else
			{
				// The Integer key is passed as the address to queue. The callbacks below receive a
				// channel and look it up in _contextMap to find the values stored here.
				Integer address = makeRequestContext(url, WebDataType.NEW_NEWS, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Each call builds a new WebRequest tagged WEB and queues the URL with the shared instance, so
	 * every response of this class arrives in the same RequestComplete.
	 */
	private static void sendRequest(String url, Object address)
	{
		NewsWebApi api = getInstance();
		new WebRequest("WEB").queue(url, api, address);
	}

	/**
	 * Same cache-then-network flow as requestNews, with the text parsed by NewsDetail.parseDetail
	 * and context passed to it as a String.
	 */
	public static void requestNewsDetail(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);

			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWDETAIL, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else {
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);

			if (!StringUtil.checkWebCacheStringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWDETAIL, context));
			else {
				Integer address = makeRequestContext(url, WebDataType.NEW_NEWDETAIL, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, with the text parsed by FeedItem.parseList. context is not given to the parser
	 * but is handed back to the caller with the result.
	 */
	public static void requestPicList(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);
			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.PIC_PICLIST, context));
			else 
				source.RequestError(context, 2, null);
		}
		else
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);
			if (!StringUtil.checkWebCacheStringIsEmpty(cache))
				source.RequestComplete(context, parseResponse(cache, WebDataType.PIC_PICLIST, context));
			else 
			{
				Integer address = makeRequestContext(url, WebDataType.PIC_PICLIST, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, with the text parsed by PhotoItem.parseTopPics.
	 */
	public static void requestPicDetail(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);

			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.PIC_PICDETAIL, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);
			if (!StringUtil.checkWebCacheStringIsEmpty(cache))
				source.RequestComplete(context, parseResponse(cache, WebDataType.PIC_PICDETAIL, context));
			else 
			{
				Integer address = makeRequestContext(url, WebDataType.PIC_PICDETAIL, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, but the type is NEW_NEWPHOTODETAIL, so the text goes to PhotoItem.parsePhotoSets
	 * rather than the picture-detail parser.
	 */
	public static void requestPicPhotoDetail(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);

			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWPHOTODETAIL, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);
			if (!StringUtil.checkWebCacheStringIsEmpty(cache))
				source.RequestComplete(context, parseResponse(cache, WebDataType.NEW_NEWPHOTODETAIL, context));
			else 
			{
				Integer address = makeRequestContext(url, WebDataType.NEW_NEWPHOTODETAIL, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, with the text parsed by VideoItem.parseList and context cast to String.
	 */
	public static void requestVideo(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);
			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.VIDEO, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else {
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);
			if (!StringUtil.checkWebCacheStringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.VIDEO, context));
			else {
				Integer address = makeRequestContext(url, WebDataType.VIDEO, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, with the text parsed into a NewsPage.
	 */
	public static void requestHealthList(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);
			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.HEALTH_LIST, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else {
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);
			if (!StringUtil.checkWebCacheStringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.HEALTH_LIST, context));
			else 
			{
				Integer address = makeRequestContext(url, WebDataType.HEALTH_LIST, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Same flow, with the text wrapped in a new NewsMessage.
	 */
	public static void requestHealthDetail(String url, AsyncRequest source, Object context) 
	{
		if (!NetworkUtil.checkRealNetwork()) 
		{
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false);

			if (!StringUtil.stringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.HEALTH_DETAIL, context));
			else 
				source.RequestError(context, 2, null);
		} 
		else {
			String cache = CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true);

			if (!StringUtil.checkWebCacheStringIsEmpty(cache)) 
				source.RequestComplete(context, parseResponse(cache, WebDataType.HEALTH_DETAIL, context));
			else {
				Integer address = makeRequestContext(url, WebDataType.HEALTH_DETAIL, source, context);
				sendRequest(url, address);
			}
		}
	}
	
	/**
	 * Channels not in _contextMap are ignored. For a known channel, the stored context supplies
	 * the caller, the data type and the caller's context. The raw result is converted according to
	 * the type and delivered once, and the context is then removed and destroyed.
	 */
	@Override
	public void RequestComplete(Object channel, Object result) 
	{
		if (_contextMap.containsKey(channel))
		{
			RequestContext requestContext = _contextMap.get(channel);

			if (requestContext != null) 
			{
				AsyncRequest source = requestContext.getSource();
				WebDataType type = requestContext.getType(); 
				Object data = null;
				
				try 
				{
					// DOWNLOAD writes the bytes to the filePath value stored in the context. The
					// caller receives that path, or null when the path is empty or no bytes came
					// back.
					if (type == WebDataType.DOWNLOAD) 
					{
						String path = (String) requestContext.getValue("filePath");
						byte[] bytes = (byte[]) result;
								
						if (!StringUtil.stringIsEmpty(path) && bytes != null && bytes.length > 0) 
							FileManager.saveFile(path, bytes);
						else 
							path = null;
						
						data = path;
					}
					else if (type == WebDataType.NEW_NEWS)
					{
						// The text is cached under the request URL before parsing, so a later
						// cache hit for the same URL replays exactly this text. An empty body
						// caches nothing, leaves data null, and the caller receives null.
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}
					else if (type == WebDataType.NEW_NEWDETAIL)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}
					else if (type == WebDataType.PIC_PICLIST)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}					
					else if (type == WebDataType.PIC_PICDETAIL)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}					
					else if (type == WebDataType.VIDEO)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}
					else if (type == WebDataType.HEALTH_LIST)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}
					else if (type == WebDataType.HEALTH_DETAIL)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}
					else if (type == WebDataType.NEW_NEWPHOTODETAIL)
					{
						String text = bytesToString((byte[])result);
						if (!StringUtil.stringIsEmpty(text)) 
						{
							CacheManager.saveCacheDataForUrl(requestContext.getUrl(), text, CacheType.PostListData);
							data = parseResponse(text, type, requestContext.getContext());
						}
					}					
					else 
					{
						// Any other type gets the body as plain text, neither cached nor parsed.
						data = bytesToString((byte[])result);
					}

					// The check on this stops the singleton from calling back into itself when it
					// is the stored source.
					if (source != null && source != this) 
						source.RequestComplete(requestContext.getContext(), data);
				}
				catch (Throwable e) {
					if (source != null && source != this) {
						// Only the message of the exception's cause is passed on, with code 0. An
						// exception with no cause, such as a failed cast thrown directly, gives an
						// empty string.
						String cause = e.getCause() == null ? "" : e.getCause().getMessage();
						source.RequestError(requestContext.getContext(), 0, cause);
					}
				}

				// Removal comes after delivery, so the entry is gone whether the caller's callback
				// returned normally or threw.
				_contextMap.remove(channel);

				if (requestContext != null) {
					requestContext.destroyRequestContext();
				}
			}
		}
	}

	/**
	 * Passes the library's code and message unchanged to the original caller, then removes and
	 * destroys the context.
	 */
	@Override
	public void RequestError(Object channel, int arg1, String arg2) {
		if (_contextMap.containsKey(channel)) {
			
			RequestContext requestContext = _contextMap.get(channel);
			if (requestContext != null) {
				
				AsyncRequest source = requestContext.getSource();
				// With no stored source, the entry is only removed and destroyRequestContext is
				// not called.
				if (source == null) {
					
					_contextMap.remove(channel);
				}
				else {
					
					source.RequestError(requestContext.getContext(), arg1, arg2);
					_contextMap.remove(channel);

					if (requestContext != null) {
						requestContext.destroyRequestContext();
					}
				}
			}
		}
	}
}
