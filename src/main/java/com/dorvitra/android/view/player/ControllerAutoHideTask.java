package com.dorvitra.android.view.player;

import android.view.View;

final class ControllerAutoHideTask implements Runnable{
	final PlayerController controller;
	ControllerAutoHideTask(PlayerController c){
		controller=c;
	}
	@Override
	public final void run() {
		// Updates the time only while the panel is still showing; onControlsShown posts the next
		// update one second later.
		if (controller.panelView!=null && controller.panelView.getVisibility()==View.VISIBLE)
			controller.onControlsShown();
	}
}
