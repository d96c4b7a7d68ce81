/*
 * Click listener that does nothing; attaching it still makes a view clickable, so the view takes
 * taps.
 */
package com.dorvitra.android.activity;

import android.view.View;

final class EightDegreeNoopClickListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	
	EightDegreeNoopClickListener(final EightDegreeinfomationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		
	}
}
