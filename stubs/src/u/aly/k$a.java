/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** Report scheduling for k: the policy and its interval. */
public class k$a {
	private final k owner;
	private int policy = 0;
	private int interval = 0;

	public k$a(k owner) {
		this.owner = owner;
	}

	public void a(int interval) {
		this.interval = interval;
	}

	public void a(int policy, int interval) {
		this.policy = policy;
		this.interval = interval;
	}

	public void b(int policy) {
		this.policy = policy;
	}

	public k$a c() {
		return this;
	}

	/** Whether to send now: always for policy 1, for page views under policy 0. */
	public boolean a(boolean pageView) {
		return policy == 1 || (policy == 0 && pageView);
	}
}
