/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package u.aly;

/** A page-view record; p() is its count of pages. */
public class bl extends q {
	int pages;

	public int p() {
		return pages;
	}
}
