/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Reads a message back from bytes; only its storage id is kept. */
public class ck {
	public void a(bn message, byte[] bytes) throws Exception {
		message.a(new String(bytes, "UTF-8"));
	}
}
