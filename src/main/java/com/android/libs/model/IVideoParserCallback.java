/*
 * Listener for parse outcomes, each call paired with the IParseSource it concerns.
 */
package com.android.libs.model;

import java.util.List;

/**
 * 视频解析回调接口
 *
 */
public interface IVideoParserCallback {
    /**
     * 当解析成功时通知函数
     */
    void parseSuccess(IParseSource parseSource, IParseResult parseResult, boolean isRemote);
    /**
     * List counterpart of parseSuccess, matching the list that IVideoParser.parse2 returns.
     */
    void parseSuccess2(IParseSource parseSource, List<IParseResult> versionList, boolean isRemote);

    /**
     * 当解析失败时通知函数
     */
    void parseFailed(IParseSource parseSource, ParserException failedException);
}
