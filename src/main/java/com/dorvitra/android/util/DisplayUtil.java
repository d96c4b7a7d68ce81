package com.dorvitra.android.util;

import android.content.Context;

public final class DisplayUtil {

	/**
	 * Converts dip to pixels for the context's screen density, rounded.
	 */
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
