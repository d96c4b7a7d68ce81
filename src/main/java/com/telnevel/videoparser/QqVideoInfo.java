package com.telnevel.videoparser;

public final class QqVideoInfo {
    final QqVideoParser owner;

    protected QqVideoInfo(QqVideoParser paramQqVideoParser) {
        owner = paramQqVideoParser;
        videoId = "";
        definition = "shd";
    }
    public String videoId;
    public String definition;
}
