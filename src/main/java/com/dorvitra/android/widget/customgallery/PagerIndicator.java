/*
 * Draws a row of dot views, one per slider page, and marks the current page by choosing which of
 * two drawables each dot shows. The constructor reads shape, colors, sizes, insets and optional
 * drawable resources from styled attributes. When no resource is given, it builds a
 * GradientDrawable dot wrapped in a LayerDrawable so that insets can pad it. setPageCount must run
 * before setCurrentPage, because selection finds dots by child index.
 */
package com.dorvitra.android.widget.customgallery;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvitra.android.StyleableIds;

import java.util.ArrayList;

public class PagerIndicator extends LinearLayout {

	private final int normalColor;
	private final int selectedColor;

	private final float normalWidth;
	private final float normalHeight;
	private final float selectedWidth;
	private final float selectedHeight;

	/**
	 * Stays CIRCLE unless the shape attribute matches another IndicatorShape value, and decides
	 * oval versus rectangle for the built-in dots.
	 */
	private int indicatorShape = IndicatorShape.CIRCLE;
	private int normalRes;
	private int selectedRes;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private final GradientDrawable normalDot;
	private final GradientDrawable selectedDot;
	private final LayerDrawable normalLayers;
	private final LayerDrawable selectedLayers;

	private float leftMargin;
	private float topMargin;
	private float rightMargin;
	private float bottomMargin;
	private final float ringLeft;
	private final float ringTop;
	private final float ringRight;
	private final float ringBottom;
	private final float selectedLeft;
	private final float selectedTop;
	private final float selectedRight;
	private final float selectedBottom;

	private final ArrayList<ImageView> indicators = new ArrayList<ImageView>();

	private ImageView selectedView;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.tabLayoutAttrs, 0, 0);

		// The attribute holds a zero-based index: a stored value v selects the shape whose
		// constant equals v + 1, so the default CIRCLE - 1 resolves back to CIRCLE, and an
		// unmatched value leaves the field at CIRCLE.
		int shape = typedArray.getInt(1, IndicatorShape.CIRCLE - 1);

		for(int item : IndicatorShape.values()) {
			if(item - 1 == shape) {
				indicatorShape = item;
				break;
			}
		}

		// A resource id of 0 means no custom drawable was given; the later shape, size, color and
		// inset steps run only when an id is 0.
		normalRes = typedArray.getResourceId(4, 0);
		selectedRes = typedArray.getResourceId(5, 0);

		// By default the dot marking the current page is opaque white, and the other dots are
		// white at alpha 33 of 255.
		normalColor = typedArray.getColor(2, Color.rgb(255, 255, 255));
		selectedColor = typedArray.getColor(3, Color.argb(33, 255, 255, 255));

		// Sizes are read in pixels, falling back to 7 dp for the current-page dot and 5 dp for the
		// others.
		normalWidth = typedArray.getDimension(6, (int)dpToPx(7));
		normalHeight = typedArray.getDimensionPixelSize(7, (int)dpToPx(7));
		selectedWidth = typedArray.getDimensionPixelSize(8, (int)dpToPx(5));
		selectedHeight = typedArray.getDimensionPixelSize(9, (int)dpToPx(5));

		// Init drawable
		normalDot = new GradientDrawable();
		selectedDot = new GradientDrawable();

		// Margin
		leftMargin = typedArray.getDimensionPixelSize(10, (int)dpToPx(4));
		rightMargin = typedArray.getDimensionPixelSize(11, (int)dpToPx(4));
		topMargin = typedArray.getDimensionPixelSize(12, (int)dpToPx(0));
		bottomMargin = typedArray.getDimensionPixelSize(13, (int)dpToPx(0));

		// Insets
		ringLeft = typedArray.getDimensionPixelSize(14, (int)dpToPx(3));
		ringRight = typedArray.getDimensionPixelSize(15, (int)dpToPx(3));
		ringTop = typedArray.getDimensionPixelSize(16, (int)dpToPx(0));
		ringBottom = typedArray.getDimensionPixelSize(17, (int)dpToPx(0));
		selectedLeft = typedArray.getDimensionPixelSize(18, (int)dpToPx(3));
		selectedRight = typedArray.getDimensionPixelSize(19, (int)dpToPx(3));
		selectedTop = typedArray.getDimensionPixelSize(20, (int)dpToPx(0));
		selectedBottom = typedArray.getDimensionPixelSize(21, (int)dpToPx(0));

		// Init layered drawable
		normalLayers = new LayerDrawable(new Drawable[] { normalDot });
		selectedLayers = new LayerDrawable(new Drawable[] { selectedDot });

		int rawNormalRes = normalRes;
		int rawSelectedRes = selectedRes;

		normalRes = rawNormalRes;
		selectedRes = rawSelectedRes;

		// With a custom resource the layered dot is never shown, which is why the following steps
		// skip it.
		if (normalRes == 0) {
			normalDrawable = normalLayers;
		} else {
			normalDrawable = getContext().getResources().getDrawable(normalRes);
		}

		if (selectedRes == 0) {
			selectedDrawable = selectedLayers;
		} else {
			selectedDrawable = getContext().getResources().getDrawable(selectedRes);
		}

		updateDrawables();

		int indShape = indicatorShape;

		if (normalRes == 0) {
			if (indShape == IndicatorShape.CIRCLE) {
				normalDot.setShape(GradientDrawable.OVAL);
			} else {
				normalDot.setShape(GradientDrawable.RECTANGLE);
			}
		}

		if (selectedRes == 0) {
			if (indShape == IndicatorShape.CIRCLE) {
				selectedDot.setShape(GradientDrawable.OVAL);
			} else {
				selectedDot.setShape(GradientDrawable.RECTANGLE);
			}
		}

		updateDrawables();

		float normWidth = normalWidth;
		float normHeight = normalHeight;
		int normalUnits = DimensionUnit.PX;

		if (normalRes == 0) {
			if (normalUnits == DimensionUnit.DP) {
				normWidth = dpToPx(normWidth);
				normHeight = dpToPx(normHeight);
			}

			// setSize gives the dot an intrinsic size for its ImageView to measure; for example, 7
			// dp at density 2.0 yields a 14 by 14 pixel dot.
			normalDot.setSize((int) normWidth, (int) normHeight);
			updateDrawables();
		}

		float selWidth = selectedWidth;
		float selHeight = selectedHeight;
		int selUnits = DimensionUnit.PX;

		if (selectedRes == 0) {
			if (selUnits == DimensionUnit.DP) {
				selWidth = dpToPx(selWidth);
				selHeight = dpToPx(selHeight);
			}

			selectedDot.setSize((int) selWidth, (int) selHeight);
			updateDrawables();
		}

		int normalC = normalColor;
		int selC = selectedColor;

		if (normalRes == 0) {
			normalDot.setColor(normalC);
		}

		if (selectedRes == 0) {
			selectedDot.setColor(selC);
		}

		updateDrawables();

		float left = leftMargin;
		float top = topMargin;
		float right = rightMargin;
		float bottom = bottomMargin;
		int marunits = DimensionUnit.PX;


		if (normalRes == 0) {
			if (marunits == DimensionUnit.DP) {
				normalLayers.setLayerInset(0, (int) dpToPx(left), (int) dpToPx(top), (int) dpToPx(right), (int) dpToPx(bottom));
				selectedLayers.setLayerInset(0, (int) dpToPx(left), (int) dpToPx(top), (int) dpToPx(right), (int) dpToPx(bottom));
			} else {
				normalLayers.setLayerInset(0, (int) left, (int) top, (int) right, (int) bottom);
				selectedLayers.setLayerInset(0, (int) left, (int) top, (int) right, (int) bottom);
			}
		}

		float top2 = ringTop;
		float right2 = ringRight;
		float bottom2 = ringBottom;
		float left2 = ringLeft;
		int bgUnits = DimensionUnit.PX;

		// Insets on layer 0, the only layer, pad the current-page dot inside its LayerDrawable, 3
		// dp left and right by default.
		if (normalRes == 0) {
			if (bgUnits == DimensionUnit.DP) {
				normalLayers.setLayerInset(0, (int) dpToPx(left2), (int) dpToPx(top2), (int) dpToPx(right2), (int) dpToPx(bottom2));
			} else {
				normalLayers.setLayerInset(0, (int) left2, (int) top2, (int) right2, (int) bottom2);
			}
		}

		float top3 = selectedTop;
		float right3 = selectedRight;
		float bottom3 = selectedBottom;
		float left3 = selectedLeft;
		int selIset = DimensionUnit.PX;

		// The other dots get the same padding from their own inset attributes.
		if (selectedRes == 0) {
			if (selIset == DimensionUnit.DP) {
				selectedLayers.setLayerInset(0, (int) dpToPx(left3), (int) dpToPx(top3), (int) dpToPx(right3), (int) dpToPx(bottom3));
			} else {
				selectedLayers.setLayerInset(0, (int) left3, (int) top3, (int) right3, (int) bottom3);
			}
		}

		// The TypedArray must be recycled only after every attribute has been read.
		typedArray.recycle();
	}

	/**
	 * Multiplies by display density, so 7 dp at density 2.0 gives 14.0; callers truncate the
	 * result with an int cast.
	 */
	private float dpToPx(float value) {
		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return value * metrics.density;
	}

	/**
	 * Reapplies both drawables to every dot: selectedView gets normalDrawable and all others get
	 * selectedDrawable, the same pairing that setCurrentPage uses.
	 */
	private void updateDrawables() {
		for (ImageView imageView : indicators) {
			if (selectedView != null && selectedView.equals(imageView)) {
				imageView.setImageDrawable(normalDrawable);
			} else {
				imageView.setImageDrawable(selectedDrawable);
			}
		}
	}

	/**
	 * Drops the selection and all dots, both from the list and as child views, leaving an empty
	 * row until setPageCount runs again.
	 */
	public final void clear() {
		selectedView = null;

		if (indicators != null && indicators.size() > 0) {
			indicators.clear();
		}

		removeAllViews();
	}

	/**
	 * Rebuilds the row with pageCount unmarked dots, appended in page order so that child index
	 * equals page index; a count of 0 or less leaves the row empty.
	 */
	public final void setPageCount(int pageCount) {
		selectedView = null;

		if (indicators != null && indicators.size() > 0) {
			indicators.clear();
		}

		removeAllViews();

		for (int pageNumber = 0; pageNumber < pageCount; pageNumber++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setImageDrawable(selectedDrawable);
			addView(imageView);
			indicators.add(imageView);
		}
	}

	/**
	 * Unmarks the previous dot, then marks the dot at position, which the caller must already have
	 * folded into the page range.
	 */
	public final void setCurrentPage(int position) {
		if (selectedView != null) {
			selectedView.setImageDrawable(selectedDrawable);
		}

		// getChildAt returns null for an index outside the children, so an out-of-range position
		// leaves no dot marked.
		ImageView imageView = (ImageView) getChildAt(position);
		if (imageView != null) {
			imageView.setImageDrawable(normalDrawable);
			selectedView = imageView;
		}
	}

}
