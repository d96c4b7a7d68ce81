/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

/** Report policy. */
public class ak {
	private int policy = 0;

	public void a(int policy) {
		this.policy = policy;
	}

	/** True for the policy that sends at once (1). */
	public boolean c() {
		return policy == 1;
	}

	public bn a(Context context, bn message) {
		return message;
	}
}
