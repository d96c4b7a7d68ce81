package com.telnevel.videoparser;

/**
 * Values read from the window.VIDEOINFO block of a hunantv page.
 */
final class HunanTvVideoInfo {
	public String type;
	public String year;
	public String site;
	public String path;
	public String vid;
	public String cid;
	public String playerTid;
	public String playerCid;
	public String playerFid;
	public String definition;
	public String code;
	public String file;
	public String limitRate;
	public String nextUrl;
	public String pageUrl;

	HunanTvVideoInfo(HunanTvParser parser) {
	}
}
