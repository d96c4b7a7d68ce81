/*
 * Plain int status codes: kSuccess is 0, failures take small positive values, a player-open
 * failure is 256 and an unknown error is 0xffff.
 */
package com.android.libs.model;

/**
 * Values do not follow declaration order and leave gaps: the low failures run 1, 2 and 4 through
 * 16 with no 3, and kNetworkFileNotFound (16) is declared between kNetworkIOFailed (4) and
 * kUnsupportedParser (7). ParserException takes any int as its code, so a new constant must use a
 * value not already listed here.
 */
public class ErrorCode {
    /**
     * 未知错误
     */
    public final static int kUnknownError = 0xffff;
    /**
     * 异步请求出错
     */
    public final static int kAsyncRequestFailed = 1;
    /**
     * 异步请求结果类型转换出错
     */
    public final static int kAsyncRequestObjectCastError = 2;
    /**
     * 成功
     */
    public final static int kSuccess = 0;


    /**
     * 非法URL
     */
    public final static int kInvalidURLFormat = 5;
    /**
     * Java异常
     */
    public final static int kJavaException = 6;

    /**
     * 网络IO出错
     */
    public final static int kNetworkIOFailed = 4;
    /**文件不存在或已删除或未审核*/
    public final static int kNetworkFileNotFound = 16;
    /**
     * 解析器不支持
     */
    public final static int kUnsupportedParser = 7;
    /**
     * HTML异常
     */
    public final static int kHtmlContentError = 8;
    /**
     * Json解析失败
     */
    public final static int kJsonParseFailed = 9;

    /**
     * Json解析不合法
     */
    public final static int kInvalidJsonContent = 10;

    /**
     * M3u8文件内容为0
     */
    public final static int kM3u8ContentZero = 11;

    /**
     * 超出最大解析线程数量
     */
    public final static int kMaxParserThread = 12;
    /**
     * 结果为空
     */
    public final static int kZeroContent = 13;


    /**
     * Lua抛出异常
     */
    public final static int kLuaException = 14;

    /**
     * Cache过期或不存在
     */
    public final static int kContentExpire = 15;

    /**
     * 播放器打开视频报错
     */
    public final static int kPlayerOpenError = 256;

}
