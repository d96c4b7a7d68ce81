package com.android.libs.crash;

import android.content.Context;

import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.Utility;

/**
 * Reports an uncaught exception, with the device info, to analytics and then hands it to the
 * handler that was installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler _instance = new CrashHandler();

    private Context _context;
    private Thread.UncaughtExceptionHandler _defaultHandler;

    public static CrashHandler getInstance() {
        return _instance;
    }

    public void init(Context context) {
        _context = context;
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            _defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            AnalyticsHelper.reportError(_context, Utility.collectDeviceInfo().toString());
            AnalyticsHelper.reportError(_context, ex);
        } catch (Throwable e) {
        }
        if (_defaultHandler != null) {
            _defaultHandler.uncaughtException(thread, ex);
        }
    }
}
