package com.telnevel.videoparser;

/**
 * Every field starts as "" rather than null, so callers can use empty-string checks.
 */
final class Holder {
	final M1905Parser owner;
	public String scId;
	public String scMediaId;
	public String scTitle;
	public String scUserId;
	public String vId;
	public String vTitle;

	private Holder(M1905Parser m1905parser) {
		owner = m1905parser;
		scId = "";
		scMediaId = "";
		scUserId = "";
		scTitle = "";
		vId = "";
		vTitle = "";
	}

	Holder(M1905Parser m1905parser, byte byte0) {
		this(m1905parser);
	}
}
