/*
 * Stand-in for an internal type of the Umeng analytics SDK, only as far as u/aly/k.java (a kept
 * SDK internal that nothing calls) needs it to compile.
 */
package com.umeng.analytics;

import android.content.Context;

/** Stored state: report policy, encryption mode, the cached message and the envelope to send. */
public class h {
	private static h instance;
	private int policy = 0;
	private byte[] cached;
	private byte[] envelope;

	public static synchronized h a(Context context) {
		if (instance == null)
			instance = new h();
		return instance;
	}

	public int d() {
		return policy;
	}

	/** The stored encryption mode; none is stored here, so the default. */
	public int d(int def) {
		return def;
	}

	public byte[] f() {
		return cached;
	}

	public void g() {
		cached = null;
	}

	public boolean h() {
		return envelope != null;
	}

	public void a(byte[] bytes) {
		cached = bytes;
	}

	public void b(byte[] bytes) {
		envelope = bytes;
	}
}
