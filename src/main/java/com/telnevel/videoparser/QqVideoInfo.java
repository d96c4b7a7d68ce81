/*
 * Holds a mutable video id and definition bound to one QqVideoParser; the id starts empty and the
 * definition defaults to "shd".
 */
package com.telnevel.videoparser;

public final class QqVideoInfo {
    final QqVideoParser owner;

    protected QqVideoInfo(QqVideoParser owner) {
        this.owner = owner;
        videoId = "";
        definition = "shd";
    }
    public String videoId;
    public String definition;
}
