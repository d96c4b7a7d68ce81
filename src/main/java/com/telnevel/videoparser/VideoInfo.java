package com.telnevel.videoparser;

// 用于存储视频各种信息

final class VideoInfo {
	public String id;
	public String kk;
	public String pid;
	public String duration;
	public String vvid;
	public String pageUrl;
}
