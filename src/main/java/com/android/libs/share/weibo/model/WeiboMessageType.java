/*
 * Layout constants for a post: 0 to 2 describe an original post by image count, and 3 to 5 the
 * same cases for a repost.
 */
package com.android.libs.share.weibo.model;

public class WeiboMessageType {

	public static final int WeiboMessage_Content = 0;// 原微博文字微博
	public static final int WeiboMessage_ContentSingleImage = 1;// 原微博图文微博
	public static final int WeiboMessage_ContentMutableImage = 2;// 原微博组图微博
	
	public static final int WeiboMessage_RetweetedContent = 3;// 转微博信息
	public static final int WeiboMessage_RetweetedContentSingleImage = 4;
	public static final int WeiboMessage_RetweetedContentMutableImage = 5;

	/**
	 * Relies on the constants running 0 to 5 without gaps, so it returns 6; a new constant must
	 * extend that range.
	 */
	public static int getMessageTypeCount() {
		return WeiboMessage_RetweetedContentMutableImage + 1;
	}

}
