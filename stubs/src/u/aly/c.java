/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import android.content.Context;

/** The envelope a message is sent in; encrypted envelopes are not made here, both keep the bytes. */
public class c {
	private final byte[] body;

	private c(byte[] body) {
		this.body = body;
	}

	public static c a(Context context, String appkey, byte[] body) {
		return new c(body);
	}

	public static c b(Context context, String appkey, byte[] body) {
		return new c(body);
	}

	public byte[] c() {
		return body;
	}
}
