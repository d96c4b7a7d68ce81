/*
 * Runs video URL parsing on a shared background thread pool, answers each request through its
 * callback, and keeps parsed results in an expiring in-memory cache keyed by URL. asyncParse wraps
 * each request in a VideoParserRunnable, whose run either serves a cached list or runs a fresh
 * VideoParserManager parse, then reports success or failure. The pool's before and after hooks
 * keep the running list current, so cancelAll can interrupt tasks in flight. init also deletes
 * leftover files ending in "~.tmp" from the app file directory and schedules a timer that trims
 * them. destory tears all of this down, and a later init can rebuild it.
 */
package com.telnevel.videoparser.plugin;

import android.content.Context;

import com.android.libs.FileManager;
import com.android.libs.common.BaseSetting;
import com.android.libs.model.ErrorCode;
import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.model.IParserContext;
import com.android.libs.model.IVideoParser;
import com.android.libs.model.IVideoParserCallback;
import com.android.libs.model.ParserException;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.ExpiringCache;
import com.android.libs.utils.StringUtil;
import com.telnevel.videoparser.VideoParserManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 视频解析管理器
 */
public class VideoParserPluginManager implements IParserContext, RejectedExecutionHandler {
	public static final long kDefaultLifeTime = 10 * 60 * 1000l;
	public static final int kMaxCachedResult = 100;
	public static final int kMaxPoolSize = 60;
	private static final int kMaxTmpFile = 100;
	public static final int kMaxWorkers = 10;
	private static volatile VideoParserPluginManager _instance;

	/**
	 * Lazily creates the single instance with double-checked locking; the volatile field makes the
	 * fully constructed instance visible to other threads.
	 */
	public static VideoParserPluginManager getVideoParserPlugin() {
		if (_instance == null) {
			synchronized (VideoParserPluginManager.class) {
				if (_instance == null) {
					_instance = new VideoParserPluginManager();
				}
			}
		}
		return _instance;
	}

	/**
	 * Parse results per source URL; destory sets this to null, and run then skips cache reads and
	 * writes because it checks a local copy for null.
	 */
	ExpiringCache<String, List<IParseResult>> _cachedResults;
	FileFilter _filter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.getName().endsWith("~.tmp");
		}
	};
	final Context _context;
	private TimerTask _cleanTask = null;
	private Timer _timer = null;
	private ThreadPoolExecutor _workerPool;
	/**
	 * Tasks now executing on the pool, added in beforeExecute and removed in afterExecute; it is
	 * synchronized because pool threads and cancelAll touch it at the same time.
	 */
	List<Runnable> running = Collections.synchronizedList(new ArrayList<Runnable>());

	private VideoParserPluginManager() {
		_context = ContextHelper.getContext();
		init();
	}

	class VideoParserRunnable implements Runnable {
		protected IParseSource mSource;
		protected IVideoParserCallback mCallback;
		/**
		 * Set when run starts, so canncel can interrupt the thread doing the parse.
		 */
		protected Thread _workThread;
		protected IParserContext mParserContext = null;

		public VideoParserRunnable(IParseSource source, IVideoParserCallback callback, IParserContext parserContext) {
			mSource = source;
			mCallback = callback;
			mParserContext = parserContext;
		}

		public final void canncel() {
			if (_workThread != null && _workThread.isAlive()) {
				_workThread.interrupt();
			}
		}

		/**
		 * Called from rejectedExecution; it reports kMaxParserThread, so the caller still gets a
		 * failure callback when the pool refuses the task.
		 */
		public final void handleRejectedExecution(ThreadPoolExecutor executor) {
			if (mCallback != null) {
				mCallback.parseFailed(mSource, new ParserException(ErrorCode.kMaxParserThread, mSource.getParseSource(),
						"max parser thread " + executor.toString()));
			}
		}

		public void run() {
			_workThread = Thread.currentThread();

			if (mSource != null && !StringUtil.stringIsEmpty(mSource.getParseSource())) {
				String threadName = Thread.currentThread().getName();
				try {
					// Prefixes the pool thread's name once; the startsWith check keeps a reused
					// thread from stacking prefixes, and a rename failure is ignored.
					if (!threadName.startsWith("Parser")) {
						Thread.currentThread().setName("Parser :" + threadName);
					}
				} catch (Exception e) {
				}
				List<IParseResult> result = null;
				String url = mSource.getParseSource();
				ExpiringCache<String, List<IParseResult>> cache = _cachedResults;
				// When one of these host strings appears in the URL past its first character, the
				// cached list is not read and a fresh parse runs; its result is still stored in
				// the cache below.
				if (cache != null && url.indexOf("pan.baidu.com") <= 0 && url.indexOf("iqiyi.com") <= 0 && url.indexOf("yunpan.360.cn") <= 0) {
					result = cache.get(url);
				}

				if (result != null) {
					if (mCallback != null) {
						// true marks the result as served from the cache.
						mCallback.parseSuccess2(mSource, result, true);
					}
				} else {
					if (result == null) {
						IVideoParser parser = new VideoParserManager();
						parser.setTestZeroUrlEnable(true);
						try {
							// Without a caller context, a default one is passed: not server mode,
							// this manager's context and an empty extra map.
							if (mParserContext != null) {
								result = parser.parse2(mSource, mParserContext);
							} else {
								result = parser.parse2(mSource, new IParserContext() {

									@Override
									public boolean isServerMod() {
										return false;
									}

									@Override
									public Context getContext() {
										return _context;
									}

									@Override
									public Map<String, Object> getExtraInfo() {
										return new HashMap<String, Object>();
									}
								});
							}

						} catch (ParserException e) {
							// With a callback, the failure is reported with the source page and
							// run ends; without one, control falls through with result still null
							// and nothing is reported.
							if (mCallback != null) {
								e.setSourcePage(mSource.getParseSource());
								mCallback.parseFailed(mSource, e);
								return;
							}
						}
					}
					// Exceptions thrown from the callbacks here are swallowed so they do not reach
					// the pool thread.
					try {
						if (mCallback != null) {
							if (result == null) {
								// A parser that returns null without throwing is reported as
								// kUnknownError.
								mCallback.parseFailed(mSource, new ParserException(ErrorCode.kUnknownError, mSource.getParseSource(), "return null"));
							} else {
								if (cache != null) {
									cache.put(url, result);
								}
								mCallback.parseSuccess2(mSource, result, false);
							}
						}
					} catch (Exception e) {
					}

				}
			} else {
				if (mCallback != null) {
					// A null source or empty source string fails at once with kInvalidURLFormat,
					// before any cache or parser use.
					mCallback.parseFailed(mSource, new ParserException(ErrorCode.kInvalidURLFormat, "parse source is empty"));
				}
			}
		}

	};

	public void asyncParse(IParseSource source, IVideoParserCallback callback, IParserContext parserContext) {
		//asyncParse ThreadPoolExecutor excute
		VideoParserRunnable task = new VideoParserRunnable(source, callback, parserContext);
		_workerPool.execute(task);

	}

	/**
	 * Queued tasks are drained and dropped without any callback; running tasks are interrupted
	 * through canncel.
	 */
	public final void cancelAll() {
		if (_workerPool != null) {
			BlockingQueue queue = _workerPool.getQueue();
			if (queue.size() > 0) {
				List drained = new ArrayList();
				queue.drainTo(drained);
				drained.clear();
			}
			// Holding the list's lock keeps afterExecute from removing entries while the indexes
			// are walked.
			synchronized (running) {
				if (running.size() > 0) {
					for (int i = 0; i < running.size(); i++) {
						Runnable task = running.get(i);
						if (task instanceof VideoParserRunnable) {
							VideoParserRunnable parserTask = (VideoParserRunnable) task;
							parserTask.canncel();
						}
					}
					running.clear();
				}
			}
		}
	}

	/**
	 * Stops the timer, clears the cache, and shuts the pool down after cancelAll; each field is
	 * nulled, so a later init builds fresh ones.
	 */
	public void destory() {
		if (_timer != null) {
			_timer.cancel();
			_timer.purge();
			_timer = null;
		}
		if (_cleanTask != null) {
			// The task is nulled too because a cancelled TimerTask cannot be scheduled again.
			_cleanTask.cancel();
			_cleanTask = null;
		}
		if (_cachedResults != null) {
			_cachedResults.clear();
			_cachedResults = null;
		}
		if (_workerPool != null) {
			cancelAll();//打断线程
			_workerPool.shutdown();
			_workerPool = null;
		}
	}

	@Override
	public Context getContext() {
		return _context;
	}

	@Override
	public Map<String, Object> getExtraInfo() {
		// Returns a new empty map on each call, so nothing put in it is kept.
		return new HashMap<String, Object>();
	}

	public void init() {
		if (_workerPool == null) {
			// 10 core threads, up to 60 threads, idle threads kept for 60 seconds, and an
			// unbounded queue for waiting tasks.
			_workerPool = new ThreadPoolExecutor(kMaxWorkers, kMaxPoolSize, 1 * 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
				protected void afterExecute(Runnable r, Throwable t) {
					super.afterExecute(r, t);
					running.remove(r);
				}

				protected void beforeExecute(Thread t, Runnable r) {
					super.beforeExecute(t, r);
					running.add(r);
				}
			};
			// allowCoreThreadTimeOut exists only from API level 9; with it, idle core threads also
			// end after the 60-second keep-alive.
			if (android.os.Build.VERSION.SDK_INT >= 9) {
				_workerPool.allowCoreThreadTimeOut(true);
			}
			// Rejected tasks go to rejectedExecution below, which turns them into failure
			// callbacks.
			_workerPool.setRejectedExecutionHandler(this);
		}
		if (_cachedResults == null) {
			_cachedResults = new ExpiringCache();
		}
		try {

			// Startup sweep that deletes each "~.tmp" file in the app file directory; any error,
			// such as an unreadable directory, is printed and ignored.
			File[] files = (new File(BaseSetting.getAppFilePath())).listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith("~.tmp")) {
					FileManager.deleteFile(files[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (_timer == null) {//一小时执行一次
			_timer = new Timer(true);
			if (_cleanTask == null) {
				_cleanTask = new TimerTask() {

					@Override
					public void run() {
						try {
							File dir = new File(BaseSetting.getAppFilePath());
							File[] tmpFiles = dir.listFiles(_filter);
							List<File> list = Arrays.asList(tmpFiles);
							// Runs only above 100 files; the files are sorted oldest first by
							// lastModified and the first 100 are deleted, so 130 files leave the
							// 30 newest.
							if (list.size() > kMaxTmpFile) {
								Collections.sort(list, new Comparator<File>() {
									@Override
									public int compare(File o1, File o2) {
										long a = o1.lastModified();
										long b = o2.lastModified();
										return a < b ? -1 : (a == b ? 0 : 1);
									}
								});
								for (int i = 0; i < kMaxTmpFile; i++) {
									FileManager.deleteFile(list.get(i));
								}
							}
						} catch (Exception e) {
						}
					}
				};
			}
			// First run comes 10 seconds after init, then once an hour; the timer was created as a
			// daemon, so it does not keep the process alive.
			_timer.schedule(_cleanTask, 10 * 1000, 1 * 60 * 60 * 1000);
		}
	}

	@Override
	public boolean isServerMod() {
		return false;
	}

	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		// Other Runnable types are dropped without notice.
		if (r instanceof VideoParserRunnable) {
			VideoParserRunnable task = (VideoParserRunnable) r;
			task.handleRejectedExecution(executor);
		}
	}
}
