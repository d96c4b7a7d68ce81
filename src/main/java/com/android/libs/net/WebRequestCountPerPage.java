/*
 * Fixed item counts requested per page for several content categories; the class holds only
 * constants.
 */
package com.android.libs.net;

public class WebRequestCountPerPage {
	public static final int WEIBOREQUESTCOUNTPERPAGE = 20;
	public static final int NEWSREQUESTCOUNTPERPAGE = 20;
	public static final int PICSREQUESTCOUNTPERPAGE = 10;
	public static final int HEALTHREQUESTCOUNTPERPAGE = 20;
	public static final int VIDEOSREQUESTCOUNTPERPAGE = 10;
}
