package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.widget.MRTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text of the detail screens, sized by the font size setting (config_font_size, 0 to 3, default
 * 1). The size from the layout is the size of level 1.
 */
public class ScaleTextView extends MRTextView {

	/** Factor of each font size level. */
	private static final float[] SCALES = { 0.85f, 1.0f, 1.2f, 1.4f };

	/** Text size from the layout, in pixels. */
	private final float baseSize;

	public ScaleTextView(Context context) {
		this(context, null, 0);
	}

	public ScaleTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		baseSize = getTextSize();
		if (!isInEditMode()) {
			updateTextSize();
		}
	}

	/**
	 * Applies the saved font size level. Values out of range fall back to level 1.
	 */
	public final void updateTextSize() {
		int level = UpgradeSettings.getConfigInt("config_font_size", 1);
		if (level < 0 || level >= SCALES.length) {
			level = 1;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize * SCALES[level]);
	}

	/**
	 * Shows the date as "yyyy-MM-dd HH:mm"; a null date clears the text.
	 */
	public final void setTimeText(Date date) {
		setText(date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date));
	}

	/**
	 * Same as setTimeText.
	 */
	public final void setTime(Date date) {
		setTimeText(date);
	}
}
