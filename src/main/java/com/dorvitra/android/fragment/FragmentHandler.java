/*
 * Handler bound to the looper of the thread that creates it, holding its fragment only weakly.
 * handleMessage returns at once when the fragment is gone, detached, being removed or has no
 * activity; otherwise it calls doNothing.
 */
package com.dorvitra.android.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler(注:只保持Fragment的弱引用)
 */
public final class FragmentHandler extends Handler {
	/** 保持Fragment的弱引用 */
	WeakReference<BaseNewsFragment> fragmentRef;

	public FragmentHandler(final BaseNewsFragment fragment) {
		super();
		this.fragmentRef = new WeakReference<BaseNewsFragment>(fragment);
	}

	@Override
	public final void handleMessage(final Message msg) {
		final BaseNewsFragment fragment = this.fragmentRef.get();
		if (fragment == null || fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null) return;
		BaseNewsFragment.doNothing();
	}
}
