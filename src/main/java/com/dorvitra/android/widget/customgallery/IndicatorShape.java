package com.dorvitra.android.widget.customgallery;

/**
 * Shapes of the pager indicator dots; any shape but CIRCLE is drawn as a rectangle.
 */
public final class IndicatorShape {

	protected IndicatorShape() {}

	public static final int CIRCLE = 1;
	private static final int RECTANGLE = 2;

	public static int[] values() {
		return new int[] {
			CIRCLE, RECTANGLE
		};
	}

}
