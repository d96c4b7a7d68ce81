/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.util.Log;

/** Log helper; a turns debug logging on. */
public class br {
	public static boolean a = false;

	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void b(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void b(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.w(tag, msg);
	}
}
