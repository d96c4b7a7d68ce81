/*
 * Caches a side-menu row's icon and title views in the row's tag.
 */
package com.dorvitra.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class LeftMenuViewHolder {
	ImageView iconView;
	TextView titleView;

}
