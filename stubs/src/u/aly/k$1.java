/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Runs k's delayed report. */
public class k$1 implements Runnable {
	private final k owner;

	public k$1(k owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.a();
	}
}
