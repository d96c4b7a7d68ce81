/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Records waiting to be reported. */
public class s {
	private final List<q> pending = new ArrayList<q>();

	public s(Context context) {
	}

	public synchronized void a(q message) {
		pending.add(message);
	}

	/** Moves the pending records into the message. */
	public synchronized void a(bn message) {
		for (q record : pending) {
			message.records.add(record);
			if (record instanceof bl)
				message.pages.add((bl) record);
		}
		pending.clear();
	}

	public synchronized int b() {
		return pending.size();
	}
}
