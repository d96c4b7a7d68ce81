/*
 * When the animation ends, sets the panel's topView, if present, to GONE so it takes no layout
 * space, then calls onChildViewHidden. Start and repeat events are ignored.
 */
package com.dorvitra.android.view.player;

import android.view.View;
import android.view.animation.Animation;

final class LockedPanelAnimationListener implements Animation.AnimationListener{
	final PlayerLockedPanelView panel;
	LockedPanelAnimationListener(PlayerLockedPanelView v){
		panel=v;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (panel.topView!=null)
			panel.topView.setVisibility(View.GONE);
		panel.onChildViewHidden();
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
		//do nothing
	}
	@Override
	public final void onAnimationStart(Animation animation) {
		//do nothing
	}
}
