/*
 * Holds the numeric video id SohuParser scrapes from a page, initially empty.
 */
package com.telnevel.videoparser;

public final class SohuContext {
	final SohuParser owner;
	public String videoId;

	public SohuContext(SohuParser owner) {
		this.owner = owner;
		videoId = "";
	}
}
