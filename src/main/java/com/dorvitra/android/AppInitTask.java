/*
 * Runs the app's one-off startup work on a background thread, queued by MRApplication.onCreate. It
 * clears the caches, installs the crash handler, creates the PlayManager singleton, loads the read
 * history, sets up JPush and then queues an UpgradeCleanupTask. Each stage has its own catch, so a
 * failure is swallowed and the later stages still run.
 */
package com.dorvitra.android;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.android.libs.crash.CrashHandler;
import com.android.libs.utils.LogUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.config.UpgradeSettings;

final class AppInitTask implements Runnable 
{

	final MRApplication app;
	AppInitTask(MRApplication app)
	{
		this.app = app;
	}
	
	@Override
	public final void run() 
	{
		try
		{
			MRApplication.clearCaches();
		}
		catch (Throwable e) 
		{
			
		}
		
		try {
			// The shown onCreate sets LogUtil.DEBUG to false before queuing this task, so the
			// crash handler is installed on that path.
			if ( !LogUtil.DEBUG ) {
				CrashHandler.getInstance().init(app);
			}
			
			PlayManager.getInstance();
			RecordCache.INSTANCE.load();
		} 
		catch (Exception e) {
			
		}

		//Init JPush
		try
		{
			JPushInterface.setDebugMode(LogUtil.DEBUG);
			JPushInterface.init(app);
			JPushInterface.setLatestNotificationNumber(app, 3);

			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(app);
			builder.statusBarDrawable = R.drawable.icon_notify;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

			JPushInterface.setDefaultPushNotificationBuilder(builder);

			// Push is stopped only when the config value is exactly 0; the default 1, or any other
			// value, leaves it running.
			int result = UpgradeSettings.getConfigInt("config_open_push", 1);
			if (result == 0)
			{
				JPushInterface.stopPush(app);
			}
		}
		catch (Throwable e)
		{
		}

		Utility.runInBackground(new UpgradeCleanupTask(this));
	}
	
		

}
