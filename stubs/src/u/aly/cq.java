/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Writes a message to bytes; only its storage id is kept. */
public class cq {
	public byte[] a(bn message) throws Exception {
		return String.valueOf(message.id).getBytes("UTF-8");
	}
}
