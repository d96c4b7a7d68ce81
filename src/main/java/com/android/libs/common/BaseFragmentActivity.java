package com.android.libs.common;

import android.support.v4.app.FragmentActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * Base of the app's activities. mSsoHandler is set by the Sina weibo sign-in and gets the
 * activity results; the message and progress methods are for subclasses to fill.
 */
public class BaseFragmentActivity extends FragmentActivity {
    public SsoHandler mSsoHandler;

    public void showMessage(String message, int gravity) {
    }

    public void showProgressBar() {
    }

    public void closeProgressBar() {
    }
}
