/*
 * Click handler for the top bar: back finishes the hosting Activity, and lock sends command 1003
 * only while the control is set and isLocked() is true.
 */
package com.dorvitra.android.view.player;

import android.app.Activity;
import android.view.View;

import com.dorvitra.android.R;

/**
 * 顶部控件的点击处理
 */
final class TopViewClickListener implements View.OnClickListener {
	
	final PlayerTopView view;
	TopViewClickListener(PlayerTopView view) {
		this.view=view;
	}
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// The context must be an Activity, or the cast throws.
		case R.id.backBtn:
			((Activity) view.getContext()).finish();
			break;
		case R.id.lockedBtn:
			if (view.playerControl != null && view.playerControl.isLocked())
				view.playerControl.performAction(1003);
			break;
		default:
			break;
		}
	}
	
}
