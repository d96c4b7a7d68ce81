package com.dorvitra.android.view.player;

/**
 * Command codes the player sends to its UI listener. They start at 1, because
 * PlayerController.onAction looks each one up in PlayerStateMap.STATES at code - 1.
 */
public final class PlayerCommand {
	public static final int PARSING = 1;
	public static final int PARSE_FAILED = 2;
	public static final int LOADING = 3;
	public static final int SWITCH_DECODE = 4;
	public static final int ERROR = 5;
	public static final int READY = 6;
	public static final int PLAY = 7;
	public static final int PAUSE = 8;
	public static final int BUFFERING_START = 9;
	public static final int BUFFERING_END = 10;

	private PlayerCommand() {
	}
}
