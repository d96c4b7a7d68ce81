/*
 * Receives parse callbacks for one WeiboVideo and hands the outcome to the manager's handler as a
 * ParseFailedTask or a ParseResultApplyTask. Both paths post only while the source is still the
 * manager's current item, so results for an item that has since been replaced are dropped.
 */
package com.dorvitra.android.view.player;

import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.share.weibo.model.WeiboVideo;
import com.dorvitra.android.ParseCallback;

import java.util.Iterator;
import java.util.List;

final class ParseResultListener implements ParseCallback{
	final VideoPlayerManager manager;
	final WeiboVideo video;
	ParseResultListener (VideoPlayerManager Manager,WeiboVideo w){
		manager=Manager;
		video=w;
	}
	@Override
	public final void onParseFailed(IParseSource source) {
		if ((this.manager.mainHandler != null) && (source==this.manager.currentItem) && (this.manager.currentItem!=null))
			this.manager.mainHandler.post(new ParseFailedTask(this,source));
	}
	@Override
	public final void onParseSuccess(IParseSource source,List<IParseResult> results) 
	{
		// Empty results, or a source that is not a WeiboVideo, post nothing, so no failure is
		// reported either.
		if (this.manager.videoView != null && (source instanceof WeiboVideo) && (results!=null && results.size()>0))
		{
			int actualDefine = source.getParseResolution().ordinal();
			IParseResult actualResult=null;
			IParseResult minDefine=null;
			
			Iterator<IParseResult> iterator=results.iterator();
			while (iterator.hasNext())
			{
				IParseResult result = iterator.next();
				if (result.getDefine().ordinal()==actualDefine)
				{
					actualResult = result;
					break;
				}else{
					// Without an exact resolution match, the fallback becomes the highest
					// resolution below the requested one, or else the lowest one above it. For
					// requested ordinal 2 and results 4, 1, 0, the fallback goes 4, then 1, and 0
					// does not replace it.
					if (minDefine==null)
					{
						minDefine = result;
					}else
					{
						if ((result.getDefine().ordinal()<actualDefine && result.getDefine().ordinal()>minDefine.getDefine().ordinal()) ||
							(minDefine.getDefine().ordinal()>actualDefine && result.getDefine().ordinal()<minDefine.getDefine().ordinal())
						)
							minDefine = result;
					}
				}
			}
			if (actualResult == null) 
				actualResult = minDefine;

			if ((this.manager.mainHandler != null) && (source==this.manager.currentItem) && (this.manager.currentItem!=null))
				this.manager.mainHandler.post(new ParseResultApplyTask(this,actualResult,source));
		}
	}	
}
