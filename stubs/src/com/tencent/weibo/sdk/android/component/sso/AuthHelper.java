/*
 * Stand-in for the Tencent weibo SDK's AuthHelper: sign-in through the Tencent weibo app. That
 * app is another program that cannot run here, so this plays it: the user signs in with the local
 * test account below, which the stand-in server accepts, and the registered listener hears of it
 * on the main thread.
 *
 * Test account: name TEST_NAME ("localtester"), openid TEST_OPENID
 * ("0000000000000000000000000000000A"), access token TEST_ACCESS_TOKEN
 * ("LocalTestTencentToken0000000001"), valid for TEST_EXPIRES_IN seconds (one year).
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AuthHelper {

	public static final String TEST_NAME = "localtester";

	public static final String TEST_OPENID = "0000000000000000000000000000000A";

	public static final String TEST_ACCESS_TOKEN = "LocalTestTencentToken0000000001";

	public static final long TEST_EXPIRES_IN = 365L * 24 * 3600;

	private static OnAuthListener listener;

	/** Sets the listener for the next sign-in. */
	public static void register(Context context, long appId, String appSecret, OnAuthListener authListener) {
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/**
	 * Starts the sign-in; false when no listener is registered.
	 */
	public static boolean auth(Context context, String extra) {
		final OnAuthListener l = listener;
		if (l == null)
			return false;
		final WeiboToken token = new WeiboToken();
		token.accessToken = TEST_ACCESS_TOKEN;
		token.openID = TEST_OPENID;
		token.expiresIn = TEST_EXPIRES_IN;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onAuthPassed(TEST_NAME, token);
			}
		});
		return true;
	}
}
