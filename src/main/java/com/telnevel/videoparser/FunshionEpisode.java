package com.telnevel.videoparser;

/**
 * One entry of the decoded playinfos array of the funshion play info API.
 */
final class FunshionEpisode {
	public String token;
	public String cid;
	public String mediaId;
	public String number;
	public String playInfoId;
	public String clarity;
	public String byteRate;
	public String fileFormat;

	FunshionEpisode(FunshionParser2 parser) {
	}
}
