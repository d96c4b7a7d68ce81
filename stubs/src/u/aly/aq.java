/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Session info added to a message. */
public class aq {
	bd timing;

	public void a(bd timing) {
		this.timing = timing;
	}
}
