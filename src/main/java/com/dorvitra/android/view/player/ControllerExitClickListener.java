/*
 * Any click finishes the controller's context cast to an Activity, the same as the close listener.
 */
package com.dorvitra.android.view.player;

import android.app.Activity;
import android.view.View;

final class ControllerExitClickListener implements View.OnClickListener {
	final PlayerController controller;
	
	ControllerExitClickListener(PlayerController c){
		controller=c;
	}
	@Override
	public final void onClick(View v) {
		((Activity)controller.getContext()).finish();
	}
}
