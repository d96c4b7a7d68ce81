/*
 * Moves the pager of the load task's fragment to currentPosition, read when this runs, not when it
 * was posted.
 */
package com.dorvitra.android.fragment;

final class SetCurrentItemTask implements Runnable {
	final ChannelLoadTask owner;

	SetCurrentItemTask(final ChannelLoadTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.fragment.pager.setCurrentItem(this.owner.fragment.currentPosition);
	}
}
