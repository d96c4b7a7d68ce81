/*
 * Receives a VideoParseTask's outcome: the results for a source, or its failure. The source is
 * null when the task had none.
 */
package com.dorvitra.android;

import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;

import java.util.List;

public interface ParseCallback
{
    void onParseSuccess(IParseSource parseSource, List<IParseResult> results);
    void onParseFailed(IParseSource parseSource);
}
