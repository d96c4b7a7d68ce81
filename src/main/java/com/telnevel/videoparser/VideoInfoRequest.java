/*
 * Carries the video id that Sohu17173Parser scrapes from a page to its API request.
 */
package com.telnevel.videoparser;

public final class VideoInfoRequest {

    public String videoId;

    final Sohu17173Parser owner;

    public VideoInfoRequest(Sohu17173Parser owner) {
        this.owner = owner;
        videoId = "";
    }
}
