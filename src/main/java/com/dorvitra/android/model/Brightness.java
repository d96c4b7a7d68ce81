/*
 * Holds a brightness level on a scale up to a fixed maximum of 10 and formats it for display.
 */
package com.dorvitra.android.model;

import android.content.Context;

import com.android.libs.utils.ContextHelper;
import com.dorvitra.android.R;

public final class Brightness {
	/**
	 * 最大亮度
	 */
	private int maxBrightness = 10;
	/**
	 * 当前亮度
	 */
	private int brightness = 0;

	/**
	 * 最大亮度值
	 * 
	 * @return
	 */
	public int getMaxBrightness() {
		return maxBrightness;
	}

	/**
	 * 设置当前亮度
	 * 
	 * @param brightness
	 */
	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	/**
	 * 获取当前亮度值
	 * 
	 * @return
	 */
	public int getBrightness() {
		return brightness;
	}

	@Override
	public String toString() {
		// Shows the level times ten through a localized format, so level 7 gives 70; without a
		// context it returns an empty string.
		final Context context = ContextHelper.getContext();
		if (context != null) {
			return String.format(context
					.getString(R.string.brightness_title), brightness * 10);
		} else {
			return "";
		}

	}
}
