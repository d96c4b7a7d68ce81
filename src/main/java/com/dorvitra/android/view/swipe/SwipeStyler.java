/*
 * Static helpers: one sets a SwipeRefreshLayout's four progress colors, and the other copies the
 * DisplayState singleton's columns, rows, scales, update time and loading flag onto a
 * SwipeListView, converting the scales from dip to pixels.
 */
package com.dorvitra.android.view.swipe;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dorvitra.android.util.DisplayUtil;
import com.dorvitra.android.imageoptions.DisplayState;
import com.dorvitra.android.widget.swiptlistview.SwipeListView;

public final class SwipeStyler {
	
	public static void setRefreshColors(SwipeRefreshLayout 
			swipeRefreshLayout) {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setColorScheme(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
		}
	}
	
	public static void applyListStyle(SwipeListView listView,
			Context context) {
		
		// A null list or context makes the call do nothing. The swipe state is reset before the
		// new values are applied.
		if(listView != null && context != null) {
			DisplayState displayState = DisplayState
					.getInstance();
			
			listView.resetSwipeState();
			listView.setSwipeColumns(displayState.getColumns());
			listView.setSwipeRows(displayState.getRows());
			// The dipToPx result is cast to float for the scale setter.
			listView
					.setSwipeScaleX((float) DisplayUtil
							.dipToPx(context,
									displayState
											.getScaleX()));
	
			listView
					.setSwipeScaleY((float) DisplayUtil
							.dipToPx(context,
									displayState
											.getScaleY()));
			
			listView.setSwipeUpdateTime(displayState.getLastUpdateTime());
			listView.setSwipeLoading(displayState.isLoading());

		}
	}

}
