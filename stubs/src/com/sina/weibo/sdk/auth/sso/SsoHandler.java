/*
 * Stand-in for the Sina weibo SDK's SsoHandler: sign-in through the Sina weibo app. That app is
 * another program that cannot run here, so this plays it: the user signs in with the local test
 * account below, which the stand-in server accepts, and the result comes back as the app's would,
 * through authorizeCallBack on the main thread.
 *
 * Test account: uid TEST_UID ("1000000001"), access token TEST_ACCESS_TOKEN
 * ("2.00LocalTestToken1000000001"), valid for TEST_EXPIRES_IN seconds (one year) from sign-in.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String TEST_UID = "1000000001";

	public static final String TEST_ACCESS_TOKEN = "2.00LocalTestToken1000000001";

	public static final long TEST_EXPIRES_IN = 365L * 24 * 3600;

	/** Request code of the sign-in result. */
	public static final int REQUEST_CODE_SSO_AUTH = 32973;

	private WeiboAuthListener listener;

	public SsoHandler(Activity activity) {
	}

	/**
	 * Starts the sign-in; the listener hears the result once.
	 */
	public void authorize(WeiboAuthListener authListener) {
		listener = authListener;
		final Intent result = new Intent();
		result.putExtra("access_token", TEST_ACCESS_TOKEN);
		result.putExtra("uid", TEST_UID);
		result.putExtra("expires_in", String.valueOf(TEST_EXPIRES_IN));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authorizeCallBack(REQUEST_CODE_SSO_AUTH, Activity.RESULT_OK, result);
			}
		});
	}

	/**
	 * Takes the sign-in result from the activity's onActivityResult; other requests are ignored.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		WeiboAuthListener l = listener;
		if (requestCode != REQUEST_CODE_SSO_AUTH || l == null)
			return;
		listener = null;
		if (resultCode != Activity.RESULT_OK)
			l.onCancel();
		else if (data != null && data.getStringExtra("access_token") != null)
			l.onComplete(data.getExtras());
		else
			l.onWeiboException(new Exception(data != null ? data.getStringExtra("error") : "no result"));
	}
}
