/*
 * Finishes a bottom-bar slide-out on a normal panel: it sets the bottom view GONE, then keeps the
 * panel VISIBLE only while its top or bottom view is not GONE.
 */
package com.dorvitra.android.view.player;

import android.view.View;
import android.view.animation.Animation;

/**
 * 底部控件隐藏动画结束后，隐藏底部控件并更新面板的可见性
 */
final class BottomHideListener implements Animation.AnimationListener {
	
	final PlayerNormalPanel panel;
	BottomHideListener(PlayerNormalPanel panel) {
		this.panel=panel;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (panel.bottomView != null)
			panel.bottomView.setVisibility(View.GONE);
		// The bottom bar was just set GONE, so in practice only topView decides the result.
		if ((panel.topView != null && panel.topView.getVisibility() != View.GONE) ||
				(panel.bottomView != null && panel.bottomView.getVisibility() != View.GONE))
			panel.setVisibility(View.VISIBLE);
		else
			panel.setVisibility(View.GONE);
	}
	
}
