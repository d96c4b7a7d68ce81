package com.telnevel.videoparser;

/**
 * NeteaseParser sets either directUrl or vid with topicId. Unset fields stay null.
 */
final class VideoRef {
	final NeteaseParser owner;
	public String vid;
	public String topicId;
	public String directUrl;

	private VideoRef(NeteaseParser neteaseparser) {
		owner = neteaseparser;
	}

	VideoRef(NeteaseParser neteaseparser, byte byte0) 
	{
		this(neteaseparser);
	}
}
