/*
 * Holds string fields for an M1905Parser owner; the constructor starts every field as empty rather
 * than null.
 */
package com.telnevel.videoparser;

final class M1905VideoInfo {
	final M1905Parser owner;
	public String scId;
	public String scMediaId;
	public String scTitle;
	public String scUserId;
	public String vId;
	public String vTitle;

	M1905VideoInfo(M1905Parser owner) {
		this.owner = owner;
		scId = "";
		scMediaId = "";
		scUserId = "";
		scTitle = "";
		vId = "";
		vTitle = "";
	}
}
