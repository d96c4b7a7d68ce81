/*
 * Application subclass that sets up shared services when the process starts and releases them in
 * onTerminate. onCreate turns logging off, registers the content provider and context helper,
 * creates a main-thread Handler, configures the image loader and opens the databases. It then
 * hands the rest of startup to AppInitTask on a background thread. The handler field is what
 * showToastDelayed posts to, and onTerminate clears it, which turns later toast requests into
 * no-ops.
 */
package com.dorvitra.android;

import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import com.android.libs.common.BaseContentProvider;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.LogUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.db.NewsDbHelper;
import com.dorvitra.android.model.ChannelManager;
import com.dorvitra.android.imageoptions.DisplayOptions;

public class MRApplication extends Application
{
	public Handler handler;  //得到一个全局的Handler在UI线程里
	protected Toast toast;
	
	/**
	 * Empties the channel list and the read-history map. AppInitTask calls it at startup and
	 * onTerminate calls it at shutdown, and any failure is swallowed so neither caller is
	 * interrupted.
	 */
	static void clearCaches()
	{
		try
		{
			ChannelManager.instance.clearAll();
			RecordCache.INSTANCE.clear();
		}
		catch (Throwable e)
		{
			
		}
	}
	
    public final void cancelToast()
    {
        if(this.toast != null)
            this.toast.cancel();
    }
    
    /**
     * Posts a ToastTask with the text and the int 20 ms later. Nothing is posted while the handler
     * is null, which is the case before onCreate and after onTerminate.
     */
    public final void showToastDelayed(final String string, final int i)
    {
        if(this.handler != null)
        this.handler.postDelayed(new ToastTask(this, string, i), 20L);
    }

    
	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		//线上版本，不打印Log
		LogUtil.DEBUG=false;
		
		BaseContentProvider.baseConterprivder = new AppContentProvider();
		ContextHelper.setContext(this);
		
		// The Handler is created on the thread running onCreate, which is the main thread, so
		// posted tasks run there.
		handler = new Handler();
		
		// Four loader threads, a weak-reference memory cache capped at 5*1024*1024 = 5242880
		// bytes, MD5-named disc files and LIFO order, so the most recently requested image starts
		// first. The downloader gets a 10000 ms connect timeout and a 5000 ms read timeout.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
		.Builder(this)
		.threadPoolSize(4) //线程池内加载的数量
		.threadPriority(3)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new WeakMemoryCache())
		.memoryCacheSize(5*1024*1024)
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(DisplayOptions.defaultOptions())
		.imageDownloader(new BaseImageDownloader(this, 
        		10000, 
        		5000))
		.build();
		
		ImageLoader.getInstance().init(config);
		
		NewsDbHelper.initDatabases();
		
		// Queued last, so everything set up above already exists when the background work begins.
		Utility.runInBackground(new AppInitTask(this));
	}
	
	@Override
	public void onTerminate() 
	{
		clearCaches();
		ImageLoader.getInstance().destroy();
		
		if(this.toast != null)
	        {
            this.toast.cancel();
            this.toast = null;
        }
        this.toast = null;
        
        if(this.handler != null)
        {
            // Passing null drops every pending post, including a delayed toast that has not been
            // shown yet.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        
		super.onTerminate();
	}

}
