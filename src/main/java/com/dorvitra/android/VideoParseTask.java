/*
 * Parses video sources through the plugin from VideoParserPluginManager and reports each outcome
 * to a ParseCallback. The constructor wraps the single source in a list. startParsing either
 * reports failure at once with a null source or starts a daemon ParseSourceThread, which calls
 * parseSource for each entry. parseSource calls the plugin's asyncParse with this task as the
 * plugin's callback and a new VideoParserContext. The plugin answers through parseSuccess2 or
 * parseFailed, which forward to the ParseCallback. With a null callback, startParsing does nothing
 * and any plugin answers are dropped.
 */
package com.dorvitra.android;

import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.model.IVideoParserCallback;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoParserStatus;
import com.telnevel.videoparser.plugin.VideoParserPluginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频解析任务
 *
 */
public final class VideoParseTask implements IVideoParserCallback
{
    /**
     * ParseSourceThread reads this before each source, and results or failures are reported only
     * while it is non-null.
     */
    ParseCallback callback;
    /**
     * Stays null when the constructor got a null source; hasNoSources treats that the same as an
     * empty list.
     */
    ArrayList<IParseSource> sources;
    
    public VideoParseTask(ParseCallback callback, IParseSource source)
    {
        this.callback = callback;
        if( source != null )
        {
            ArrayList<IParseSource> sources = new ArrayList<IParseSource>();
            sources.add(source);
            this.sources = sources;
        }
    }
    
    final boolean hasNoSources()
    {
    	return this.sources == null || this.sources.size() == 0;
    }
    
    public final void startParsing()
    {
        if( this.callback != null )
        {
            if( hasNoSources() )
            {
            	// 没有视频源，直接回调任务失败
                if(this.callback != null)
                    this.callback.onParseFailed(null);
            }
            else
            {
            	// 开启线程，批量迭代视频源解析
                ParseSourceThread thread = new ParseSourceThread(this);
                // Made a daemon thread, so a loop still running does not keep the process alive.
                thread.setDaemon(true);
                thread.start();
            }
        }
    }
    
    
    /**
     * Marks the source as Parsing only when a callback is set, but starts the parse either way. An
     * exception thrown while starting is swallowed, and the callback is not told about it.
     */
    public final void parseSource(IParseSource source)
    {
        if(source != null)
        {
        	if( this.callback != null)
        		source.setParserStatus(VideoParserStatus.Parsing);
        	
            try
            {
            	// 使用单个视频解析器插件，进行异步解析
                VideoParserPluginManager.getVideoParserPlugin().asyncParse(source,
                                                                          this,
                                                                          new VideoParserContext(this));
            }
            catch (Exception e)
            {
            	// 从解析单个视频源异常中恢复运行
            }
        }
    }

    /**
     * Single-result success is ignored; results reach the callback only through parseSuccess2.
     */
    @Override
    public final void parseSuccess( IParseSource source, IParseResult result, boolean isDirectRedirect )    {}

    @Override
    public final void parseSuccess2(IParseSource source,
                                    List<IParseResult> parseResults,
                                    boolean isDirectRedirect )
    {
        try
        {
            if( this.callback != null )
            {
            	// The callback gets its own copy of the list. A null or empty list, or a null
            	// source, is reported as failure; for example, an empty result list leads to
            	// onParseFailed(source).
            	List<IParseResult> temp = null;
            	if( parseResults != null )
            		temp = new ArrayList<IParseResult>(parseResults);
            	
                if(source != null && temp != null && temp.size() > 0)
                {
                    this.callback.onParseSuccess(source, temp);
                }
                else
                {
                    this.callback.onParseFailed(source);
                }
            }
        }
        catch (Exception e) {}
    }
    
	/**
	 * 视频解析失败 (使用单个视频解析器插件)
     * @param source			视频源
     * @param failReason		插件解析失败异常
	 */
    @Override
    public final void parseFailed(final IParseSource source, final ParserException failReason)
    {
        // A failure for a null source is dropped. failReason is not passed on, so the callback
        // learns only which source failed.
        if(source != null && this.callback != null)
        {
            try
            {
                this.callback.onParseFailed(source);
            }
            catch (Exception e) {}
        }
    }
}
