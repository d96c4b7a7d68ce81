/*
 * Runs when ParseResultListener posts a failed parse on the manager's handler. It marks the source
 * Failed, then sends PARSE_FAILED to the manager's uiListener if one is set.
 */
package com.dorvitra.android.view.player;

import com.android.libs.model.IParseSource;
import com.android.libs.model.VideoParserStatus;

final class ParseFailedTask implements Runnable{
	final ParseResultListener listener;
	final IParseSource source;
	ParseFailedTask(ParseResultListener l,IParseSource s){
		listener=l;
		source=s;
				
	}
	@Override
	public final void run() {
		source.setParserStatus(VideoParserStatus.Failed);
		if (this.listener.manager.uiListener!=null)
			this.listener.manager.uiListener.onAction(PlayerCommand.PARSE_FAILED);
	}
}
