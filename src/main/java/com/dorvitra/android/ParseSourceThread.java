/*
 * Background thread that walks a VideoParseTask's source list and starts parsing each non-null
 * source. It stops as soon as it finds the task's callback null. An exception ends the loop
 * silently.
 */
package com.dorvitra.android;

import com.android.libs.model.IParseSource;

final class ParseSourceThread extends Thread
{
	
	final VideoParseTask owner;
	
	ParseSourceThread(VideoParseTask owner)
	{
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		try {
			if( this.owner.callback != null && !this.owner.hasNoSources() )
			{
				for( final IParseSource source: this.owner.sources)
				{
					if( this.owner.callback != null)
					{
						if( source != null )
							this.owner.parseSource(source);
					}
					else
						return;
				}
			}
		} 
		catch (Exception e) {
			// 恢复线程运行中发生的异常
		}
	}
}
