/*
 * Stand-in for the Vitamio SDK's io.vov.vitamio.Vitamio. Vitamio unpacks its native decoder
 * libraries on the first run; that decoder cannot be had here and MediaPlayer hands on to the
 * platform player instead, so there is nothing to unpack and initialising succeeds at once.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	/** Set by initialize(); read from the UI thread after a background initialize. */
	private static volatile boolean initialized = false;

	/**
	 * True once initialize() has run in this process.
	 */
	public static boolean isInitialized(Context context) {
		return initialized;
	}

	/**
	 * Initialises the player libraries. The raw resource that would hold the native archive is
	 * not needed, since playback goes through android.media.MediaPlayer.
	 *
	 * @return true, the libraries are ready
	 */
	public static boolean initialize(Context context, int rawId) {
		initialized = true;
		return true;
	}
}
