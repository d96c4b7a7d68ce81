/*
 * Environment handle: an Android Context, a String-keyed map of extra values and a server-mode
 * flag.
 */
package com.android.libs.model;

import android.content.Context;

import java.util.Map;

public interface IParserContext {
    /**
     * 获取解析器的上下文Context
     */
    Context getContext();
    /**
     * 获取解析器扩展信息
     */
    Map<String, Object> getExtraInfo();

    /**
     * 调试与正式环境接口
     */
    boolean isServerMod();
}
