/*
 * Parser input: supplies the source URL and requested definition, and accepts a status set on it.
 */
package com.android.libs.model;

public interface IParseSource {
    /**
     * 获取待解析的源URL
     *
     */
    String getParseSource();

    /**
     * 设置URL的解析的状态
     *
     */
    void setParserStatus(VideoParserStatus status);

    /**
     * 获取URL的解析清晰度
     */
    VideoDefinition getParseResolution();
}
