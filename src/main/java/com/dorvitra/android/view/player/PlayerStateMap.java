package com.dorvitra.android.view.player;

/**
 * Maps a PlayerCommand code (at code - 1) to the case PlayerController.onAction handles. The
 * buffering codes come through onStatus, so they map to 0, which onAction ignores.
 */
final class PlayerStateMap {
	static final int[] STATES = { 1, 2, 3, 4, 5, 6, 7, 8, 0, 0 };

	private PlayerStateMap() {
	}
}
