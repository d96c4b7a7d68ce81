/*
 * Callback contract through which a request delivers its result or its error back to the caller.
 */
package com.android.libs.net;

public interface AsyncRequest {
    //返回数据
    void RequestComplete(Object context, Object result);
    //出错
    void RequestError(Object context, int rspCode, String message);
}
