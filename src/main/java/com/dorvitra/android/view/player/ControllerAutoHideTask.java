package com.dorvitra.android.view.player;

import android.view.View;

final class ControllerAutoHideTask implements Runnable{
	final PlayerController controller;
	ControllerAutoHideTask(PlayerController c){
		controller=c;
	}
	@Override
	public final void run() {
		// Hides only if the panel is still showing when the task runs.
		if (controller.panelView!=null && controller.panelView.getVisibility()==View.VISIBLE)
			controller.hideControls();
	}
}
