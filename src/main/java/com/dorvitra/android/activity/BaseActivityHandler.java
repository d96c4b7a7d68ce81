/*
 * Handler tied to a BaseActivity whose handleMessage does nothing, so only posted Runnables do any
 * work through it.
 */
package com.dorvitra.android.activity;

import android.os.Handler;
import android.os.Message;

final class BaseActivityHandler extends Handler {
	final BaseActivity activity;

	BaseActivityHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
