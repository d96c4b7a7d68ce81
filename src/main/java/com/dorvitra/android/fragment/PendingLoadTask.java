package com.dorvitra.android.fragment;

/**
 * Deferred load trigger. It is dropped while a load is running or before the list view exists.
 */
final class PendingLoadTask implements Runnable {
	/** 所属Fragment */
	final WeiboListFragment fragment;

	PendingLoadTask(final WeiboListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// 正在加载或者列表未初始化完成直接丢弃
		if (fragment.loading || fragment.listView == null) return;
		WeiboListFragment.access$4300(fragment);
	}
}
