/*
 * Contract for a cancellable parser that turns an IParseSource into one result, or into a list of
 * results through parse2.
 */
package com.android.libs.model;

import java.util.List;

/**
 * 视频解析器接口
 *
 */
public interface IVideoParser {

    /**
     * 查询当前解析器版本
     */
    int getVersion();

    /**
     * 设置解析0长度URL的测试标记
     */
    void setTestZeroUrlEnable(boolean testZero);

    /**
     * 解析指定URL的视频源
     */
    IParseResult parse(IParseSource parseSource);


    /**
     * Returns a list of results for one source; failure is signalled by a thrown ParserException.
     */
    List<IParseResult> parse2(IParseSource parseSource, Object param) throws ParserException;
    /**
     * 取消解析器
     */
    void cancel();


    /**
     * 获取解析器状态
     */
    boolean isCancel();
}
