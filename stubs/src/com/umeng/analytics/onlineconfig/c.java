/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package com.umeng.analytics.onlineconfig;

public interface c {
	void a();

	void a(int value);

	void a(int value, long time);
}
