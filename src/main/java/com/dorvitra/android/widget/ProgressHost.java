/*
 * Declares getters for a min and max range, a step, an anchor view and an enabled flag.
 */
package com.dorvitra.android.widget;

import android.view.View;

public interface ProgressHost {
	
	public int getMin();
	public int getMax();
	public int getStep();
	public View getAnchorView();
	public boolean isEnabled();
}
