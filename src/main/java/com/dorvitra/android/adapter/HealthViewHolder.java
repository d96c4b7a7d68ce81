/*
 * Holds the four child views of a health item row, cached in the row's tag by the health adapter.
 */
package com.dorvitra.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorvitra.android.view.TimeTextView;

final class HealthViewHolder {
	public ImageView imageView;
	public TextView keywordView;
	public TimeTextView timeView;
	public TextView titleView;
}
