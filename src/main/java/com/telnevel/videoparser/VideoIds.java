package com.telnevel.videoparser;

/**
 * The user and video ids that name a video of the letv cloud.
 */
final class VideoIds {
	public String uu;
	public String vu;

	VideoIds(String uu, String vu) {
		this.uu = uu;
		this.vu = vu;
	}
}
