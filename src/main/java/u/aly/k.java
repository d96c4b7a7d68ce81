/*
 * Gathers q records into the store in field a, then folds them into one bn message together with
 * any bytes cached in h. That message is serialized, encoded, and either uploaded at once or
 * written back to h for later. Incoming records arrive through a(q) or b(q); only a(q) goes on to
 * decide between sending via e() and persisting via b(). Field g picks the encoding variant
 * through f(), and d(int) persists now and then schedules a k$1 task after a delay.
 */
package u.aly;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;

public final class k implements com.umeng.analytics.onlineconfig.c, p, w {

	Context h_2;

	private s a = null;

	com.umeng.analytics.h b = null;

	aa c_3 = null;

	ak d_3 = new ak();

	private k$a e = null;

	/**
	 * f_3 is the pending-record count above which d() asks for persisting. g is the encryption
	 * mode, loaded from b.d(-1) in the constructor and replaced by c(int).
	 */
	private int f_3 = 10;
	private int g = -1;

	public k(Context context) {
		this.h_2 = context;
		this.a = new s(context);
		this.c_3 = new aa(context);
		this.b = com.umeng.analytics.h.a(context);
		this.d_3.a(this.b.d());
		this.e = new k$a(this);
		this.g = this.b.d(-1);
	}

	/**
	 * Returns null both for null input and when deserialization throws, so unreadable cached bytes
	 * are treated like no cache.
	 */
	private bn a(byte[] bytes) {
		bn message = null;
		if (bytes != null) {
			try {
				ck deserializer = new ck();
				bn parsed = new bn();
				deserializer.a(parsed, bytes);
				message = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return message;
	}

	/**
	 * Stamps the message with storagelock.b(), then serializes it. It encodes with variant b when
	 * f() is true and variant a otherwise. The result is written to h after h.g() runs.
	 */
	private void a(bn message) {
		if (message == null)
			return;
		d storagelock = d.a(this.h_2);
		storagelock.a();
		message.a(storagelock.b());
		byte[] serialized = b(message);
		if (serialized != null) {
			byte[] encoded = f() ? c.b(this.h_2, AnalyticsConfig.getAppkey(this.h_2), serialized).c()
					: c.a(this.h_2, AnalyticsConfig.getAppkey(this.h_2), serialized).c();
			com.umeng.analytics.h h = com.umeng.analytics.h.a(this.h_2);
			h.g();
			h.b(encoded);
			storagelock.d();
		}
	}

	/**
	 * If c_3.f() is true, an am record from c_3.n() is queued first so it rides along with
	 * whatever is sent or saved. Otherwise sending waits for b(flag), and persisting happens when
	 * the session changed or more than f_3 records are pending.
	 */
	private void a(boolean flag) {
		boolean sessionChanged = c_3.f();
		if (sessionChanged)
			a.a(new am(c_3.n()));
		if (b(flag))
			e();
		else if (sessionChanged || d())
			b();
	}

	/**
	 * Order of checks: no network never sends, and c_3.f() true always sends. With logging on,
	 * bq.w true also sends. Otherwise the policy from e.c() decides, given whether the record was
	 * a bl.
	 */
	private boolean b(boolean flag) {
		boolean send;
		if (!bq.l(this.h_2)) {

			if (br.a)
				br.c("MobclickAgent", "network is unavailable");
			send = false;
		} else if (c_3.f()) {
			send = true;
		} else {
			boolean logEnabled = br.a;
			boolean sendAnyway = false;
			if (logEnabled) {
				boolean checked = bq.w(this.h_2);
				sendAnyway = false;
				if (checked)
					sendAnyway = true;
			}
			if (sendAnyway) {
				send = true;
			} else {
				send = this.e.c().a(flag);
			}
		}
		return send;
	}

	/**
	 * A serialization failure is logged and yields null, which callers treat as nothing to store.
	 */
	private byte[] b(bn message) {
		byte[] bytes = null;
		if (message != null) {
			try {
				cq serializer = new cq();
				byte[] serialized = serializer.a(message);
				if (br.a)
					br.c("MobclickAgent", message.toString());
				bytes = serialized;
			} catch (Exception e) {
				br.b("MobclickAgent", "Fail to serialize log ...", e);
			}
		}
		return bytes;
	}

	private void d(int delay) {
		// Two values make a(int...) attach session info. For example, delay 30000 with 5000 ms
		// elapsed since c_3.o() gives bd(30, 5000).
		a(a(new int[] { delay, (int) (System.currentTimeMillis() - c_3.o()) }));
		com.umeng.analytics.f.a(new k$1(this), delay);
	}

	private boolean d() {
		return this.a.b() > this.f_3;
	}

	/**
	 * With b.h() true the uploader runs without a message. Otherwise a freshly built message and
	 * the current f() choice are attached, and a null message stops early. Any Throwable is
	 * swallowed.
	 */
	private void e() {
		try {
			if (this.b.h()) {
				y uploader = new y(this.h_2, this.c_3);
				uploader.a(this);
				if (this.d_3.c())
					uploader.b(true);
				uploader.a();
			} else {
				bn message = a(new int[0]);
				if (message == null) {
					br.a("MobclickAgent", "No data to report");
					return;
				}
				y uploader = new y(this.h_2, this.c_3);
				uploader.a(this);
				if (this.d_3.c())
					uploader.b(true);
				uploader.a(message);
				uploader.a(f());
				uploader.a();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	final void e(int delay) {
		d(delay);
	}

	// -1 follows AnalyticsConfig.sEncrypt, 1 always encrypts, anything else never does
	private boolean f() {
		boolean isEncrypt = false;

		switch (this.g) {
		case -1:
			isEncrypt = AnalyticsConfig.sEncrypt;
			break;
		case 0:
			isEncrypt = false;
			break;
		case 1:
			isEncrypt = true;

			break;
		}
		return isEncrypt;
	}

	/**
	 * Returns null when the app key is empty, when there is neither cached data nor pending
	 * records, or on an exception (after calling h.g()). Cached bytes are decoded first and
	 * pending records merged into that same message.
	 */
	protected final bn a(int... values) {
		bn msg = null;
		try {
			if (TextUtils.isEmpty(AnalyticsConfig.getAppkey(this.h_2))) {
				br.b("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
				return null;
			}

			byte[] cached = com.umeng.analytics.h.a(this.h_2).f();
			if (cached != null)
				msg = a(cached);
			if ((msg == null) && (this.a.b() == 0)) {
				return null;
			}

			if (msg == null)
				msg = new bn();
			this.a.a(msg);
			// Debug-only warning when no bl item in msg.z() has a positive p().
			if ((br.a) && (msg.B())) {
				int i = 0;
				for (bl item : msg.z()) {
					if (item.p() > 0)
						i = 1;
				}

				if (i == 0)
					br.e("MobclickAgent", "missing Activities or PageViews");
			}

			msg = this.d_3.a(this.h_2, msg);
			// Only exactly two values add session info; the first goes from milliseconds to
			// seconds by integer division, so 30500 becomes 30. new int[0] adds none.
			if ((values != null) && (values.length == 2)) {
				aq sessionInfo = new aq();
				sessionInfo.a(new bd(values[0] / 1000, values[1]));
				msg.a(sessionInfo);
			}
		} catch (Exception e) {
			br.b("MobclickAgent", "Fail to construct message ...", e);
			com.umeng.analytics.h.a(this.h_2).g();
			return null;
		}
		return msg;
	}

	@Override
	public final void a() {
		if (bq.l(this.h_2)) {
			e();
		} else if (br.a) {
			br.c("MobclickAgent", "network is unavailable");
		}
	}

	@Override
	public final void a(int value) {
		// Values outside 0..3 are ignored.
		if ((value >= 0) && (value <= 3)) {
			this.d_3.a(value);
			this.e.b(value);
		}
	}

	@Override
	public final void a(int value, long time) {
		this.e.a(value, (int) time);
	}

	@Override
	public final void a(q message) {
		if (message != null)
			this.a.a(message);
		// A null record is not stored but still runs the send-or-persist decision with flag false.
		boolean flag = message instanceof bl;
		a(flag);
	}

	@Override
	public final void b() {
		if (this.a.b() > 0) {
			try {
				bn message = a(new int[0]);
				byte[] bytes = b(message);
				if (bytes != null)
					this.b.a(bytes);
			} catch (Throwable t) {
				// OutOfMemoryError additionally triggers b.g(); other failures are only printed.
				if ((t instanceof OutOfMemoryError))
					this.b.g();
				t.printStackTrace();
			}
		}
	}

	@Override
	public final void b(int value) {
		if (value > 0)
			this.e.a(value);
	}

	@Override
	public final void b(q message) {
		// Queues without the send-or-persist decision that a(q) makes.
		this.a.a(message);
	}

	@Override
	public final void c() {
		a(a(new int[0]));
	}

	@Override
	public final void c(int mode) {
		// Takes effect at the next f() call, that is, the next persist through a(bn) or the next
		// upload.
		this.g = mode;
	}
}
