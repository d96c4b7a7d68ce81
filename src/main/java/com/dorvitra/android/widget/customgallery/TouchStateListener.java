/*
 * Told true while the slider is touched, and false once the touch ends.
 */
package com.dorvitra.android.widget.customgallery;

public interface TouchStateListener {
	void onTouchStateChanged(boolean state);
}
