/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

/** Lock and id source for the stored message. */
public class d {
	private static d instance;
	private int count = 0;

	public static synchronized d a(Context context) {
		if (instance == null)
			instance = new d();
		return instance;
	}

	public void a() {
	}

	public synchronized String b() {
		return String.valueOf(++count);
	}

	public void d() {
	}
}
