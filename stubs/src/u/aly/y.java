/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

/** Uploader; there is no analytics server here, so a() sends nothing. */
public class y {
	public y(Context context, aa session) {
	}

	public void a(k owner) {
	}

	public void a(bn message) {
	}

	public void a(boolean encrypt) {
	}

	public void b(boolean now) {
	}

	public void a() {
	}
}
