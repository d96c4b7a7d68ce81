/*
 * Mutable search state for paging through an album's video list. It holds the ids read from the
 * page, the current page number, a running count of videos seen, and the total count.
 */
package com.telnevel.videoparser;

public final class SohuQueryInfo {
    final SohuVideoParser owner;

    public SohuQueryInfo(SohuVideoParser parser) {
        owner = parser;
        // 200 also means "not yet known": fetchVideosPage replaces it with the reply's count only
        // while it still equals 200.
        totalCount = 200;
        pageNumber = 1;
        fetchedCount = 0;
        videoId = "";
        playlistId = "";
        categoryId = "";
    }

    public int totalCount;
    public int pageNumber;
    public int fetchedCount;
    public String videoId;
    public String playlistId;
    public String categoryId;
}
