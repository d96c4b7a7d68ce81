/*
 * Forwards a touch-state change to the new-channel fragment's pager: true stops it intercepting
 * touch events, false allows it again. Skipped while the pager is null.
 */
package com.dorvitra.android.fragment;

import com.dorvitra.android.widget.customgallery.TouchStateListener;

final class NewInterceptListener implements TouchStateListener {
	final NewChannelFragment fragment;

	NewInterceptListener(final NewChannelFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onTouchStateChanged(final boolean disableIntercept) {
		if (fragment.pager == null) return;

		fragment.pager.requestDisallowInterceptTouchEvent(disableIntercept);
	}
}
