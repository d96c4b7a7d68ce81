/*
 * One alternative address for a PlayItem, carrying a page URL, a title, a definition number vd and
 * its own decode code.
 */
package com.android.libs.model;

import java.io.Serializable;

public class PlaySource implements Serializable {

	public final static int DECODE_UNKNOWN = 0, DECODE_HW = 1, DECODE_SW = 2;

	private static final long serialVersionUID = 4783457256182264792L;

	public int decodeType;

	public String pageUrl, url, title;

	public int vd;

	public int originalIndex;

	public PlaySource() {
		super();
	}

	public PlaySource(String url) {
		super();
		this.url = url;
	}

	/**
	 * Translates to PlayItem's codes: hardware 1 becomes 0, software 2 becomes 1, and anything
	 * else becomes -1.
	 */
	public int getDecodeType() {
		if (decodeType == DECODE_HW) { return 0; }

		return decodeType == DECODE_SW ? 1 : -1;
	}
}
