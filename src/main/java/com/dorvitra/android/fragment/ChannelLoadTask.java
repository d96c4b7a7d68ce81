/*
 * Applies an Integer status code from a channel load to a ChannelPagerFragment. Code 1002 rebuilds
 * the sub-menu and pages from the refreshed list, and 1001 restores the selection and refreshes
 * the existing views. Any other code does nothing.
 */
package com.dorvitra.android.fragment;

import java.util.ArrayList;

import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.ChannelManager;

/** 频道加载完成处理 */
final class ChannelLoadTask implements Runnable {
	/** 本地快速访问 */
	final ChannelPagerFragment fragment;
	/** 加载结果 */
	final Object result;
	/** 频道类型 */
	final String channelType;

	ChannelLoadTask(final ChannelPagerFragment fragment, final Object result, final String channelType) {
		super();
		this.fragment = fragment;
		this.result = result;
		this.channelType = channelType;
	}

	@Override
	public final void run() {
		final int errorCode = (Integer) this.result;
		if (errorCode == 1002) {
			// The sub-menu comes from the health list only for channeltype_health and from the
			// new-channel list otherwise. The pages come from the refreshed list.
			final ArrayList<Channel> channels = ChannelManager.instance.refreshChannels(this.channelType);
			this.fragment.buildSubMenu("channeltype_health".equals(this.channelType) ? ChannelManager.instance.getHealthChannels() : ChannelManager.instance.getNewChannels(), false);
			this.fragment.setChannels(channels);
		} else if (errorCode == 1001) {
			// currentPosition is resolved first, so SetCurrentItemTask, posted last, selects that
			// index after the adapter is cleared and pages are rebuilt.
			this.fragment.currentPosition = ChannelManager.instance.resolveSelectedIndex(this.fragment.currentPosition, this.channelType);
			// 子频道刷新
			try {
				if (this.fragment.subMenu != null) this.fragment.subMenu.refresh();
			} catch (Throwable e) {
				// nothing
			}
			// Each step has its own try, so a failure in one still lets the later steps run.
			try {
				if (this.fragment.adapter != null) this.fragment.adapter.clearFragments();
			} catch (Throwable e) {
				// nothing
			}
			try {
				this.fragment.onDataReady();
			} catch (Throwable e) {
				// nothing
			}
			try {
				// Selection is deferred by 20 ms through the pager's own queue instead of being
				// set at once.
				if (this.fragment.pager != null) this.fragment.pager.postDelayed(new SetCurrentItemTask(this), 20);
			} catch (Throwable e) {
				// nothing
			}
		}
	}
}
