/*
 * Carries either a direct stream URL or the vid and topicId for NeteaseParser.
 */
package com.telnevel.videoparser;

final class VideoRef {
	final NeteaseParser owner;
	public String vid;
	public String topicId;
	public String directUrl;

	VideoRef(NeteaseParser owner) {
		this.owner = owner;
	}
}
