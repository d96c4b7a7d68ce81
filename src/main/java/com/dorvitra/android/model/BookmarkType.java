/*
 * Integer codes for the two bookmark kinds, page and folder, as held in memory.
 */
package com.dorvitra.android.model;

public final class BookmarkType {
	/**
	 * 页面
	 */
	public static final int TYPE_PAGE = 1;
	/**
	 * 目录
	 */
	public static final int TYPE_FOLDER = 2;

	private final static int[] values = { TYPE_PAGE, TYPE_FOLDER };

	protected BookmarkType() {
	}
}
