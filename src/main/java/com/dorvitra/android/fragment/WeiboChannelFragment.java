/*
 * Channel pager for the weibo channel type. After the activity is created, it reads an optional
 * titleId argument, then starts the loading animation and builds one WeiboListFragment page per
 * channel from ChannelManager's weibo channels. Each page receives its Channel and the title id in
 * its arguments.
 */
package com.dorvitra.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.ChannelManager;
import com.dorvitra.android.widget.customgallery.TouchStateListener;

import java.util.ArrayList;

/**
 * 看微博频道的子频道显示
 */
public final class WeiboChannelFragment extends ChannelPagerFragment {
	/** Fragment标题ID */
	private int titleResId = R.string.weiboinfomation_sina;

	@Override
	protected final BaseNewsFragment createFragment(final Channel channel, final TouchStateListener listener) {
		final WeiboListFragment fragment = new WeiboListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channelitem", channel);
		// Each page gets this title id under titleId. When no argument overrides it, the Sina
		// string id is used.
		bundle.putInt("titleId", this.titleResId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Read after super.onActivityCreated but before onDataReady, so pages built from here
			// on carry the argument's title.
			this.titleResId = bundle.getInt("titleId", R.string.weiboinfomation_sina);
		}

		startLoadingAnimation();
		onDataReady();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_fragment, container, false);
	}

	@Override
	public final String getChannelId() {
		return "channeltype_weibo";
	}

	@Override
	protected final void onDataReady() {
		ArrayList<Channel> channels = ChannelManager.instance.getWeiboChannels();
		if (channels != null && channels.size() > 0) {
			buildSubMenu(channels, true);
			setChannelsWithGallery(channels, null);
		}
	}
}
