/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

import java.util.ArrayList;
import java.util.List;

/** The message sent in one report: records, session info and the storage id. */
public class bn {
	final List<q> records = new ArrayList<q>();
	final List<bl> pages = new ArrayList<bl>();
	aq session;
	String id;

	public boolean B() {
		return !pages.isEmpty();
	}

	public List<bl> z() {
		return pages;
	}

	public void a(aq session) {
		this.session = session;
	}

	public void a(String id) {
		this.id = id;
	}
}
