/*
 * Holds display state in an eagerly created static instance returned by getInstance. The
 * constructor sets the defaults: mode 1, enabled, not loading, and every time, scale and count at
 * zero. The getters expose those fields read-only.
 */
package com.dorvitra.android.imageoptions;

public final class DisplayState {
	/**
	 * Created when the class loads, before any call to getInstance.
	 */
	private static DisplayState instance = new DisplayState();
	
	public static DisplayState getInstance() {
		return instance;
	}
	
	private int mode;
	private boolean loading;
	private boolean enabled;
	
	/**
	 * The constructor is public, so instances other than the shared one can also be created.
	 */
	public DisplayState() {
		mode = 1;
		loading = false;
		enabled = true;
		lastUpdateTime = 0;
		scaleX = 0;
		scaleY = 0;
		columns = 0;
		rows = 0;
	}
	
	private long lastUpdateTime;
	private float scaleX;
	private float scaleY;
	private int columns;
	private int rows;
	
	public final long getLastUpdateTime() { return lastUpdateTime; };
	public final float getScaleX() { return scaleX; };
	public final float getScaleY() { return scaleY; };
	public final boolean isLoading() { return loading; };
	public final int getColumns() { return columns; };
	public final int getRows() { return rows; };

}
