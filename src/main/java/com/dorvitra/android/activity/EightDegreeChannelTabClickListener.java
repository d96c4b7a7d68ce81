/*
 * Makes the tapped tab the activity's selected weibo tab and restyles both the old and the new
 * tab. It then forwards the tab's position to onMenuItemClicked with false.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.view.ChannelTabItemView;

final class EightDegreeChannelTabClickListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeChannelTabClickListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// Clears the previous tab's highlight first, so only one tab looks selected.
		if (activity.weiboTabItem != null) {
			activity.weiboTabItem.setSelectedStyle(false);
		}			
		activity.weiboTabItem = (ChannelTabItemView)view;
		if (activity.weiboTabItem != null) {
			activity.weiboTabItem.setSelectedStyle(true);
		}
		// The tab's tag must be an Integer holding the menu position, or this cast fails.
		activity.onMenuItemClicked(((Integer)view.getTag()).intValue(), false);
	}
	
}
