/*
 * Scroller that forces one fixed duration onto every scroll, replacing any duration the caller
 * passes. The public constructor sets it to 150 ms instead of the private default of 1000.
 */
package com.dorvitra.android.widget.pager;

import android.content.Context;
import android.widget.Scroller;

public final class QuickScroller extends Scroller {

	private int duration = 1000;
	
	private QuickScroller(Context context) {
		super(context, null);
	}
	
	/**
	 * The byte argument only selects this constructor; its value is never read.
	 */
	public QuickScroller(Context context,byte unused) {
		this(context);
		duration = 150;
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
