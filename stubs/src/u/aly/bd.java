/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Session timing: delay in seconds and time since the session began. */
public class bd {
	final int delay;
	final int elapsed;

	public bd(int delay, int elapsed) {
		this.delay = delay;
		this.elapsed = elapsed;
	}
}
