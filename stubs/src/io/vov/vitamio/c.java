/*
 * Stand-in for the Vitamio SDK's track format class io.vov.vitamio.c (its MediaFormat): the
 * element type of MediaPlayer.findTrackFromTrackInfo. The app only passes it around.
 */
package io.vov.vitamio;

public final class c {

	/** Language of the track as the platform player reports it. */
	final String language;

	c(String language) {
		this.language = language;
	}
}
