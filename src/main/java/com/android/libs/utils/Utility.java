/*
 * Static helpers for the library: URL signing, path and file-name parsing, size formatting, device
 * and package queries, lenient value parsing, and dispatch between the main looper and background
 * threads. Screen size and the TV and pad flags are computed lazily from ContextHelper's Context
 * and cached in static fields, so later calls reuse the first result. fixIsTV overrides the TV
 * flag and clears the pad flag so that isPad recomputes. App type and Weibo type are plain static
 * values that callers set and read.
 */
package com.android.libs.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.libs.common.BaseSetting;
import com.android.libs.model.AppType;
import com.android.libs.share.WeiboType;

import java.io.Closeable;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.RejectedExecutionException;

public class Utility {
	private static AppType _appType = AppType.Unknown;
	public static final String[] MUSIC_EXTS = { "mp3", "wav", "wma", "flac",
			"ape", "mp1", "mp2", "midi", "mid", "ra", "ram", "au", "aac",
			"m4a", "alac", "aiff", "cda", "vqf", "aif", "aiff", "adts", "latm",
			"amr", "pcm" };
	/**
	 * Null means not yet computed; isTV, isPad and fixIsTV fill these in.
	 */
	private static Boolean _isTV = null;
	private static Boolean _isPad = null;
	/**
	 * Zero means not yet read; getWidth and getHeigth always fill both values together.
	 */
	private static int _width = 0;
	private static int _height = 0;
	private static WeiboType _weiboType = WeiboType.NONE;

	/**
	 * Appends pcount, the number of &-separated query parts, and code, the sum of the characters
	 * at odd indexes of the MD5 of all parameter values joined in order. For example, the query
	 * a=1&b=2 hashes "12" and gets pcount=2. A malformed URL, an empty query or an empty MD5
	 * returns the URL unchanged.
	 */
	public static String appendUrlVerifyCode(String url) {
		URL u = null;
		try {
			u = new URL(url);
		} catch (MalformedURLException e) {
		}
		if (u != null) {
			String query = u.getQuery();
			if (!StringUtil.stringIsEmpty(query)
					&& !query.equalsIgnoreCase("?")) {
				String ps = "";
				String[] qs = query.split("&");
				for (String q : qs) {
					// A part with no value after '=' adds nothing to ps, but it still counts in
					// pcount through qs.length.
					String[] kvs = q.split("=");
					if (kvs.length > 1) {
						String v = kvs[1];
						ps += v;
					}
				}
				String md5 = MD5Util.getMD5String(ps);
				if (!StringUtil.stringIsEmpty(md5)) {
					int code = 0;
					// Starting at 1 and stepping by 2 sums the char codes of the 2nd, 4th, 6th and
					// later characters.
					for (int i = 1; i < md5.length(); i += 2) {
						code += md5.charAt(i);
					}
					// Joining with & is correct here because a non-empty query was found above.
					url = String.format("%s&pcount=%d&code=%d", url, qs.length,
							code);
				}
			}
		}
		return url;
	}

	/**
	 * 关闭输入流
	 */
	public static void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 收集设备参数信息
	 */
	public static Map<String, String> collectDeviceInfo() {
		Map<String, String> infos = new HashMap<String, String>();

		// 获取版本名和版本号
		infos.put("versionName", getVersionName());
		infos.put("versionCode", String.valueOf(getVersionCode()));
		infos.put("uuid", BaseSetting.getMyUUID());
		infos.put("device", "android");
		infos.put("app", BaseSetting.getAppArg());

		// 获取设备相关参数
		Field[] filds = Build.class.getDeclaredFields();
		for (Field filed : filds) {
			try {
				filed.setAccessible(true);
				infos.put(filed.getName(), filed.get(null).toString());
			} catch (Exception e) {
				continue;
			}
		}

		return infos;
	}

	/**
	 * Removes leading path segments until the length, as measured by StringUtil.getLength, is at
	 * most maxLength, then prefixes "...". Trimming starts only when the length exceeds maxLength
	 * + 3. Example with maxLength 8: "/a/bb/ccc/dddd" (14) becomes "/bb/ccc/dddd" (12), then
	 * "/ccc/dddd" (9), then "/dddd" (5), giving ".../dddd".
	 */
	public static String cutFolderPath(String folderPath, int maxLength) {
		String result = folderPath;
		if (StringUtil.getLength(result) > maxLength + 3 && result.lastIndexOf("/") > 0) {
			while (StringUtil.getLength(result) > maxLength && result.lastIndexOf("/") > 0) {
				result = result.substring(1);
				// The loop condition guarantees a '/' after the first character, so indexOf never
				// returns -1 here.
				result = result.substring(result.indexOf("/"));
			}
			result = "..." + result;
		}
		return result;
	}

	/**
	 * 是否为 TV
	 * 
	 * @param isTV
	 */
	public static void fixIsTV(boolean isTV) {
		// _isPad is cleared only when the TV flag is first set or actually changes, because
		// isPad's answer depends on isTV.
		if ((_isTV == null) || (_isTV.booleanValue() != isTV)) {
			_isTV = Boolean.valueOf(isTV);
			_isPad = null;
		}
	}

	public static String getAppMetedata(Context ctx, String name) {
		String result = null;
		if (ctx != null && !StringUtil.stringIsEmpty(name)) {
			ApplicationInfo appInfo = null;
			PackageManager pm = ctx.getPackageManager();
			try {
				appInfo = pm.getApplicationInfo(ctx.getPackageName(),
				        PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (appInfo != null && appInfo.metaData != null) {
				// A key missing from the meta-data gives the string "null" through String.valueOf,
				// not a null reference.
				result = String.valueOf(appInfo.metaData.get(name));
			}
		}
		return result;
	}

	public static AppType getAppType() {
		return _appType;
	}

	/**
	 * Builds an 11-character string from the current time plus 1 to 11 ms, with time % 3 choosing
	 * between a digit, an uppercase letter and a lowercase letter.
	 */
	@SuppressWarnings({ "boxing", "cast" })
    public static String getBoundry() {
		StringBuffer sb = new StringBuffer();
		for(int i = 1; i < 12; ++i) {
			long time = System.currentTimeMillis() + i;
			if(time % 3 == 0) {
				// The cast binds to time before % 9, so the result is an int and append writes it
				// as one decimal digit from 0 to 8.
				sb.append((char)time % 9);
			} else if (time % 3 == 1) {
				// 65 + (0..25) covers 'A' to 'Z', and on the next branch 97 + (0..25) covers 'a'
				// to 'z'.
				sb.append((char) (65 + time % 26));
			} else {
				sb.append((char) (97 + time % 26));
			}
		}
		return sb.toString();
	}

	/**
	 * 获取文件后缀名<br>
	 * 若url存在端点，返回端点后字符，否则，返回空字符串
	 * 
	 * @param path 必须指定文件路径由协议、请求资源、参数、锚点组成
	 * @return 文件后缀名
	 */
	@SuppressLint("DefaultLocale")
    public static String getExtension(String path) {
		String ext = "";
		if (path != null && path.toLowerCase().startsWith("http://")) {
			try {
				path = URLDecoder.decode(path, "utf-8");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (path != null && path.length() > 0) {
			int dotPos = path.lastIndexOf('.');
			int slashIndex = path.lastIndexOf('/');
			// Requiring the dot after the last slash keeps it in the final segment, so "/a.b/c"
			// gives "" and "/a/c.mp3" gives "mp3". Any query text after the dot stays in the
			// result.
			if (dotPos >= 0 && dotPos > slashIndex) {
				ext = path.substring(dotPos + 1);
			}
		}
		return ext;
	}

	/**
	 * 获取文件名<br>
	 * 返回最后一个斜杠后的字符，路径为空时返回空字符串
	 * 
	 * @param path 文件路径
	 * @return 文件名
	 */
	public static String getFileName(String path) {
		String fileName = "";
		if ((path != null) && (path.length() > 0)) {
			int slashIndex = path.lastIndexOf('/');
			// With no slash, lastIndexOf is -1 and the whole path is returned; a trailing slash
			// gives an empty name.
			fileName = path.substring(slashIndex + 1);
		}
		return fileName;

	}

	/**
	 * 获取文件名，不包含路径和后缀
	 * 
	 * @param path 文件路径
	 * @return 文件名，不包含路径和后缀
	 */
	public static String getFileNameWithoutExt(String path) {
		String fileNameWithoutExt = "";
		if ((path != null) && (path.length() > 0)) {
			int dotIndex = path.lastIndexOf('.');
			int slashIndex = path.lastIndexOf('/');
			// If the dot comes before the last slash, or there is no dot, the result is everything
			// after the slash. If both exist with the dot after the slash, it is the text between
			// them. With no slash at all the result is "", even for "song.mp3".
			if (dotIndex < slashIndex) {
				fileNameWithoutExt = path.substring(slashIndex + 1);
			} else if (slashIndex >= 0 && dotIndex >= 0) {
				fileNameWithoutExt = path.substring(slashIndex + 1, dotIndex);
			}
		}
		return fileNameWithoutExt;
	}

	/**
	 * 获取文件大小的描述
	 * 
	 * @param size 文件大小
	 * @return 返回文件大小的描述
	 */
	public static String getFileSizeString(long size) {
		String sizeString = "";

		if (size == 0) {
			sizeString = "0KB";

		} else if (size < 1024) {
			// Any nonzero size below 1024 bytes is shown as 1KB rather than as a fraction.
			sizeString = "1KB";

		} else if (size < 1024 * 1024) {
			// For example, 1536 bytes gives "1.5KB". String.format uses the default locale, so the
			// decimal separator can be a comma.
			sizeString = String.format("%.1fKB", size / 1024.0f);

		} else if (size < 1024 * 1024 * 1024) {
			sizeString = String.format("%.1fMB", size / 1024.0f / 1024.0f);

		} else {
			sizeString = String.format("%.1fGB", size / 1024.0f / 1024.0f / 1024.0f);
		}

		return sizeString;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return 屏幕高度
	 */
	public static int getHeigth() {
		// The first successful read caches both dimensions, and nothing in this class clears them,
		// so later changes such as rotation are not picked up.
		if (_height == 0) {
			Context ctx = ContextHelper.getContext();
			if (ctx != null) {
				DisplayMetrics metrix = ctx.getResources().getDisplayMetrics();
				if (metrix != null) {
					_width = metrix.widthPixels;
					_height = metrix.heightPixels;
				}
			}
		}
		return _height;
	}

	/**
	 * 获取指定包的信息
	 */
	public static PackageInfo getPackageInfo(Context ctx, String pkgName) {
		PackageInfo info = null;
		if (ctx != null && !StringUtil.stringIsEmpty(pkgName)) {
			try {
				// Returns null when the package is not installed.
				info = ctx.getPackageManager().getPackageInfo(pkgName, 0);
			} catch (PackageManager.NameNotFoundException e) {}
		}
		return info;
	}

	public static int getPxPerSecond(int duration) {
		// Over 3600 gives 2, over 300 gives 5, and anything else gives 20; for example, 600 gives
		// 5.
		return duration > 3600 ? 2 : duration > 300 ? 5 : 20;
	}

	/**
	 * 获取随机数
	 * 
	 * @param maxValue 随机数的上限（不包含）
	 * @return 随机数，[0, maxValue)；maxValue 不大于 0 时返回 maxValue
	 */
	public static int getRnd(int maxValue) {
		return (maxValue > 0) ? (new Random().nextInt(maxValue)) : maxValue;
	}

	public static String getTempFullPath(String url) {
		String path = null;
		// The temp file is named by the MD5 of the URL, so the same URL always maps to the same
		// path; a null URL uses an empty name.
		String md5 = url == null ? "" : MD5Util.getMD5String(url);
		path = StringUtil.combinePath(BaseSetting.getTempPath(), md5);
		return path;
	}

	/**
	 * 获取当前版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode() {
		// Returns 0 when there is no context or the package lookup fails.
		int version = 0;
		Context context = ContextHelper.getContext();
		if (context != null) {
			String pkgName = context.getPackageName();
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
				version = pi.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return version;
	}

	/**
	 * 获取当前版本名
	 * 
	 * @return 当前应用的版本名
	 */
	public static String getVersionName() {
		String version = "";
		Context context = ContextHelper.getContext();
		if (context != null) {
			try {
				String pkgName = context.getPackageName();
				PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, 0);
				version = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return version;
	}

	public static String getVideoName(String path) {
		String fileName = "";
		if ((path != null) && (path.length() > 0)) {
			int slashIndex = path.lastIndexOf('/');
			// Same as getFileName: returns the text after the last '/'.
			fileName = path.substring(slashIndex + 1);
		}
		return fileName;
	}

	public static WeiboType getWeiboType() {
		return _weiboType;
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return 屏幕宽度
	 */
	public static int getWidth() {
		if (_width == 0) {
			Context ctx = ContextHelper.getContext();
			if (ctx != null) {
				DisplayMetrics metrix = ctx.getResources().getDisplayMetrics();
				if (metrix != null) {
					_width = metrix.widthPixels;
					_height = metrix.heightPixels;
				}
			}
		}
		return _width;
	}

	public static boolean installApk(final File file, final Context context) {
		boolean result = false;
		// Returns true only after the installer activity has been started; a missing file or a
		// failed start returns false.
		if (file.exists()) {
			try {
				Settings.Secure.getInt(context.getContentResolver(),
				        Settings.Secure.INSTALL_NON_MARKET_APPS);
			} catch (Settings.SettingNotFoundException e) {}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			// NEW_TASK is needed because the context may not be an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				result = true;
			} catch (Exception e) {}
		}
		return result;
	}

	public static boolean isAppInstalled(String packageName) {
		PackageInfo pi = getPackageInfo(ContextHelper.getContext(), packageName);
		return pi != null;
	}

	public static boolean isApplicableFolder(String folderName) {
		boolean result = false;

		if (!StringUtil.stringIsEmpty(folderName)) {
			int separatorCount = 0;
			for (int i = 0; i < folderName.length(); ++i) {
				if (folderName.charAt(i) == '/') {
					++separatorCount;
				}
			}
			// Requires at least two '/' characters, so "/sdcard/" qualifies and "/sdcard" does
			// not.
			result = ((folderName.length() != 1) && (separatorCount >= 2));
		}
		return result;
	}

	/**
	 * 是否为联网路径
	 * 
	 * @param path 文件路径
	 * @return boolean 是否为联网路径
	 */
	public static boolean isHttpUrl(String path) {
		return path != null && (path.toLowerCase().startsWith("http://")
		        || path.toLowerCase().startsWith("https://"));
	}

	public static boolean isInUIThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	/**
	 * 是否为可播放的音乐格式
	 * 
	 * @param ext 文件的扩展名
	 * @return boolean 是否为可播放的音乐格式
	 */
	public static boolean isMusicExt(String ext) {
		if (!StringUtil.stringIsEmpty(ext)) {
			for (int i = 0; i < MUSIC_EXTS.length; i++) {
				if (ext.equalsIgnoreCase(MUSIC_EXTS[i])) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean isPad() {
		if (_isPad == null) {
			Context ctx = ContextHelper.getContext();
			if (ctx != null) {
				// The device counts as a pad only when it is not a TV, its screen size class is
				// large or bigger, and it has a touchscreen.
				_isPad = (isTV() || ((ctx.getResources().getConfiguration().screenLayout &
				        Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) ||
				        (ctx.getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH)) ? Boolean.FALSE : Boolean.TRUE;
			}
		}
		// Without a context the flag stays null, this call returns false, and a later call tries
		// again.
		return (_isPad != null) ? _isPad.booleanValue() : false;
	}

	/**
	 * 验证路径是否可用
	 * 
	 * @param path 文件路径
	 * @return 指定的路径是否可用
	 */
	public static boolean isPathAvaiable(String path) {
		boolean result = false;
		try {
			File file = new File(path);
			if (file.exists() && file.isDirectory() && file.canRead() && file.canWrite()) {
				result = true;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	public static boolean isTV() {
		if (_isTV == null) {
			Context ctx = ContextHelper.getContext();
			if (ctx != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// The low four bits of uiMode hold the UI mode type. A device with no
					// touchscreen is also treated as a TV.
					_isTV = (((ctx.getResources().getConfiguration().uiMode & 0x0F) == Configuration.UI_MODE_TYPE_TELEVISION)
					        || (ctx.getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH)) ? Boolean.TRUE : Boolean.FALSE;
				} else {
					// Before API 14 the device is always treated as not a TV.
					_isTV = Boolean.FALSE;
				}
			}
		}
		// Without a context this returns true but caches nothing, unlike isPad, which returns
		// false in that case.
		return (_isTV != null) ? _isTV.booleanValue() : true;
	}

	public static boolean parseBoolean(Object arg) {
		boolean result = false;
		if (arg != null) {
			try {
				// Starts as true, so any non-null value of another type, such as Long 0 or Double
				// 0, parses as true. Only Boolean false, the strings "0" or "false" in any case,
				// and Integer 0 give false.
				result = true;
				if (arg instanceof Boolean) {
					result = ((Boolean) arg).booleanValue();
				} else if (arg instanceof String) {
					result = (!((String) arg).equalsIgnoreCase("0")) && (!((String) arg).equalsIgnoreCase("false"));
				} else if ((arg instanceof Integer) && ((Integer)arg).intValue()==0) {
					result = false;
				}
			} catch (Exception e) {}
		}
		return result;
	}

	public static float parseFloat(Object arg) {
		float result = 0.0f;
		if (arg != null) {
			try {
				// Only Float and String are converted; a Double, an Integer or an unparsable
				// string gives 0.
				if (arg instanceof Float) {
					result = ((Float) arg).floatValue();
				} else if (arg instanceof String) {
					result = Float.parseFloat((String) arg);
				}
			} catch (Exception e) {}
		}
		return result;
	}

	public static int parseInt(Object arg) {
		int result = 0;
		if (arg != null) {
			try {
				// Only Integer and String are converted; a Long, an out-of-range string or an
				// unparsable string gives 0.
				if (arg instanceof Integer) {
					result = ((Integer) arg).intValue();
				} else if (arg instanceof String) {
					result = Integer.parseInt((String) arg);
				}
			} catch (Exception e) {}
		}
		return result;
	}

	public static long parseLong(Object arg) {
		long result = 0;
		if (arg != null) {
			try {
				// Only Long and String are converted; an Integer or an unparsable string gives 0.
				if (arg instanceof Long) {
					result = ((Long) arg).longValue();
				} else if (arg instanceof String) {
					result = Long.parseLong((String) arg);
				}
			} catch (Exception e) {}
		}
		return result;
	}

	public static void postInUIThread(Runnable run, long delay) {
		// This always posts, even when called from the UI thread, so run executes after at least
		// delay ms.
		new Handler(Looper.getMainLooper()).postDelayed(run, delay);
	}

	/**
	 * 在 UI 线程中调用时，通过 AsyncTask 在后台执行；
	 * 否则在当前线程同步执行（阻塞）
	 * 
	 * @param run 执行的内容
	 */
	public static void runInBackground(Runnable run) {
		if (isInUIThread()) {
			final AsyncTask<Void, Void, Void> task = new RunnableTask(run);
			try {
				// From Honeycomb on, execute() runs tasks one at a time on a single thread, so the
				// thread pool executor is used to let tasks run in parallel.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {					
					task.execute();
				}
			} catch (RejectedExecutionException e) {
				new Thread(run).start();
			}
		} else {
			run.run();
		}
	}

	/**
	 * 在 custom thread 中执行
	 * 
	 * @param run 执行的内容
	 */
	public static void runInBackgroundAsync(final Runnable run) {
		// Hands a BackgroundRunnable that wraps run to runInUIThread, so it is created and run on
		// the main thread.
		runInUIThread(new BackgroundRunnable(run));
	}

	public static void runInUIThread(Runnable run) {
		// Runs synchronously when already on the main thread; otherwise it is queued on the main
		// looper and this call returns at once.
		if (isInUIThread()) {
			run.run();
		} else {
			new Handler(Looper.getMainLooper()).post(run);
		}
	}

	public static void setAppType(AppType t) {
		_appType = t;
	}

	public static void setWeiboType(WeiboType t) {
		_weiboType = t;
	}

	public static void showDialog(Dialog dlg) {
		if (dlg != null) {
			try {
				// Any Throwable from show is ignored, so the dialog may simply not appear.
				dlg.show();
			} catch (Throwable e) {}
		}
	}

	public static boolean startApp(Context ctx, PackageInfo pi) {
		return startApp(ctx, pi, null);
	}

	/**
	 * Finds the launcher activity of pi's package and starts it, adding args as extras. Returns
	 * false when ctx or pi is null or when any step throws.
	 */
	public static boolean startApp(Context ctx, PackageInfo pi, Bundle args) {
		boolean result = false;
		if (ctx != null && pi != null) {
			try {
				Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
				resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				resolveIntent.setPackage(pi.packageName);
				List<ResolveInfo> resolveInfos = ctx.getPackageManager().queryIntentActivities(resolveIntent, 0);
				// An empty query result makes next() throw, and the catch turns that into false;
				// only the first match is ever used.
				ResolveInfo resolveinfo = resolveInfos.iterator().next();
				if (resolveinfo != null) {
					String packageName = resolveinfo.activityInfo.packageName;
					String className = resolveinfo.activityInfo.name;
					ComponentName cn = new ComponentName(packageName, className);
					Intent launchIntent = new Intent(Intent.ACTION_MAIN);
					launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					launchIntent.setComponent(cn);
					// Starting an activity from a non-Activity context needs
					// FLAG_ACTIVITY_NEW_TASK.
					if (!(ctx instanceof Activity)) {
						launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					// A null or empty bundle adds no extras.
					if (args != null && args.size() > 0) {
						launchIntent.putExtras(args);
					}
					ctx.startActivity(launchIntent);
					result = true;
				}
			} catch (Exception e) {}
		}
		return result;
	}
}
