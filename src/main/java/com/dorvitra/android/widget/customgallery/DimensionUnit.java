/*
 * Integer constants that choose whether a size is given in dp or pixels.
 */
package com.dorvitra.android.widget.customgallery;

public final class DimensionUnit {

	protected DimensionUnit() {}

	public static final int DP = 1;
	public static final int PX = 2;

	private static final int[] VALUES = new int[] {
		DP, PX
	};

}
