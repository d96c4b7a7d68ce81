/*
 * When the animation ends, sets the panel's bottomView, if present, to GONE so it takes no layout
 * space, then calls onChildViewHidden. Start and repeat events are ignored.
 */
package com.dorvitra.android.view.player;

import android.view.View;
import android.view.animation.Animation;

final class LockedHideAnimationListener implements Animation.AnimationListener{
	final PlayerLockedPanelView panel;
	LockedHideAnimationListener(PlayerLockedPanelView v){
		panel=v;
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (panel.bottomView!=null)
			panel.bottomView.setVisibility(View.GONE);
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
