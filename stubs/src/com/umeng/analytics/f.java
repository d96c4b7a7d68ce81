/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package com.umeng.analytics;

import android.os.Handler;
import android.os.Looper;

/** Runs a task after a delay. */
public class f {
	public static void a(Runnable task, int delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
	}
}
