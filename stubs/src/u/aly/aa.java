/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

/** The current session. */
public class aa {
	private final long start = System.currentTimeMillis();
	private boolean reported = false;

	public aa(Context context) {
	}

	/** True once, for a session not reported yet. */
	public boolean f() {
		boolean changed = !reported;
		reported = true;
		return changed;
	}

	public long n() {
		return start;
	}

	public long o() {
		return start;
	}
}
