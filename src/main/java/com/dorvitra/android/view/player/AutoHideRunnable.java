/*
 * Posted task that hides its panel's playback controls by calling setControlsShown(false) when it
 * runs.
 */
package com.dorvitra.android.view.player;

/**
 * 自动隐藏播放控件
 */
final class AutoHideRunnable implements Runnable {
	
	final PlayerPanelView panel;
	AutoHideRunnable(PlayerPanelView panel) {
		this.panel=panel;
	}
	@Override
	public final void run() {
		panel.setControlsShown(false);
	}
	
}
