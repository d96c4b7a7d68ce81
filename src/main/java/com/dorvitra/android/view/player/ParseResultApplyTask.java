/*
 * Applies the parse result chosen by ParseResultListener on the manager's handler thread.
 */
package com.dorvitra.android.view.player;

import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.model.VideoParserStatus;
import com.android.libs.utils.StringUtil;

final class ParseResultApplyTask implements Runnable {
	final ParseResultListener listener;
	final IParseResult result;
	final IParseSource source;
	ParseResultApplyTask(ParseResultListener l,IParseResult r,IParseSource s)
	{
		listener=l;
		result=r;
		source=s;
	}
	@Override
	public final void run() {
		// A result with a non-empty URL is stored on the video, and startCurrentItem plays it. A
		// null result or an empty URL marks the source Failed and sends PARSE_FAILED, like
		// ParseFailedTask.
		if ((result != null) && !StringUtil.stringIsEmpty(result.getVideoUrl())) {
			this.listener.video.setVideoUrl(result.getVideoUrl());
			this.listener.manager.startCurrentItem();
		} else {
			source.setParserStatus(VideoParserStatus.Failed);
			if (this.listener.manager.uiListener!=null)
				this.listener.manager.uiListener.onAction(PlayerCommand.PARSE_FAILED);
		}
	}
}
