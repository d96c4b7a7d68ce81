/*
 * Holds the ids scraped from one video page by FunshionParser; all three start empty, so emptiness
 * checks work even when a pattern never matched.
 */
package com.telnevel.videoparser;

/**
 * 视频页面信息
 * 
 *
 */
public final class VideoPageInfo {
	final FunshionParser parser;
	/**
	 * gallery id，一个GalleryId包含1部或多部视频
	 */
	public String galleryId;
	/**
	 * 视频id， 单集视频的ID
	 */
	public String videoId;
	/**
	 * 分集编号
	 */
	public String episodeNumber;

	public VideoPageInfo(FunshionParser parser) {
		this.parser = parser;
		this.galleryId = "";
		this.videoId = "";
		this.episodeNumber = "";
	}

}
