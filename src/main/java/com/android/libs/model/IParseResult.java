/*
 * Read-only view of one parse outcome: resulting URL, its definition and parse duration.
 */
package com.android.libs.model;

public interface IParseResult {
    /**
     * 获取解析结果的时间
     */
    long getParseDuration();

    /**
     * 获取视频的清晰度
     */
    VideoDefinition getDefine();
    /**
     * 获取解析结果的URL
     */
    String getVideoUrl();
}
