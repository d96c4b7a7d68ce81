/*
 * Formatting helpers for timeline display. One caps a count string; the other turns post text into
 * a SpannableString whose mention and http links use WeiboURLSpan and, when a context is
 * available, a resource color.
 */
package com.android.libs.share.weibo.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.android.libs.R;
import com.android.libs.utils.ContextHelper;

import java.util.regex.Pattern;

public class WeiboTimeLineUtility {

	public static final Pattern WEB_URL = Pattern
			.compile("http://[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&@#/%=~_|]");
	public static final Pattern MENTION_URL = Pattern
			.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]{1,26}");
	/**
	 * Matches bracketed text without spaces and captures it: [smile] gives smile.
	 */
	public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

	public static final String WEB_SCHEME = "http://";
	public static final String MENTION_SCHEME = "com.dorvitra.android.weibo://";// 自定义的

	/**
	 * Counts of 1000 or more show as 999+, e.g. 1500 gives 999+ and 999 gives 999.
	 */
	public static String convertCommentCount(int count) {
		if (count >= 1000) {
			return "999+";
		}
		return String.valueOf(count);
	}

	public static SpannableString convertNormalStringToSpannableString(
			String input) {
		SpannableString result = SpannableString.valueOf(input);
		// Linkify prefixes matched text with the scheme when it is absent, so a mention becomes
		// MENTION_SCHEME plus @name; mentions are linked before web URLs.
		Linkify.addLinks(result, MENTION_URL, MENTION_SCHEME);
		Linkify.addLinks(result, WEB_URL, WEB_SCHEME);

		URLSpan[] list = result.getSpans(0, result.length(), URLSpan.class);
		Context context = ContextHelper.getCurrentContext();
		// Each Linkify URLSpan is swapped for a WeiboURLSpan over the same range; the color span
		// is skipped when ContextHelper has no current context.
		for (URLSpan uri : list) {
			WeiboURLSpan span = new WeiboURLSpan(uri.getURL());
			int start = result.getSpanStart(uri);
			int end = result.getSpanEnd(uri);
			result.removeSpan(uri);
			result.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (context != null) {
				result.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.weibovideo_pagecontrolimg_color)),
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}

		return result;

	}

	public static final String NOTIFY_WEIBOVIDEO_WEIBOSHORTURL_CHANGED = "notify_weibovideo_weiboshorturl_changed";

}
