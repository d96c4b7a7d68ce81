/*
 * Hands a list of items to the message view's video adapter, if one exists.
 */
package com.dorvitra.android.view;

import java.util.ArrayList;

final class WeiboRetweetListRunnable implements Runnable {
	final WeiboMessageView messageView;
	final ArrayList items;
	
	WeiboRetweetListRunnable(WeiboMessageView messageView, ArrayList items) {
		super();
		this.messageView = messageView;
		this.items = items;
	}

	@Override
	public final void run() {
		if (messageView.videoAdapter != null) {
    		// A shallow copy is passed, so later changes to the caller's list do not reach the
    		// adapter through this list.
    		messageView.videoAdapter.setItems(new ArrayList(items));
    	}
	}
}
