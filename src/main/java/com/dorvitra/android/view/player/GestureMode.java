package com.dorvitra.android.view.player;

/**
 * What a drag on the player controls: nothing yet, the position, the brightness or the volume.
 */
final class GestureMode {
	static final int INVALID = 0;
	static final int SEEK = 1;
	static final int BRIGHTNESS = 2;
	static final int VOLUME = 3;

	private GestureMode() {
	}
}
