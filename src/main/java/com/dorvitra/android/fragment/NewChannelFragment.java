/*
 * Channel pager for the new-channel type, built like the health pager but from ChannelManager's
 * new-channel list. After the activity is created it starts the loading animation, then builds the
 * sub-menu and one NewsListFragment2 page per channel. Each page gets its Channel under
 * channelitem and a listener that can stop the pager from intercepting touches.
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
 * 最新频道的子频道显示
 */
public final class NewChannelFragment extends ChannelPagerFragment {

	@Override
	protected final BaseNewsFragment createFragment(final Channel channel, final TouchStateListener listener) {
		final NewsListFragment2 fragment = new NewsListFragment2();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channelitem", channel);
		fragment.setArguments(bundle);
		fragment.setSliderAdapter(listener);
		return fragment;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The animation starts before onDataReady, which builds nothing when the new-channel list
		// is null or empty.
		startLoadingAnimation();
		onDataReady();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_fragment, container, false);
	}

	@Override
	public final String getChannelId() {
		return "channeltype_new";
	}

	@Override
	protected final void onDataReady() {
		ArrayList<Channel> channels = ChannelManager.instance.getNewChannels();
		if (channels != null && channels.size() > 0) {
			// The gallery gets a NewInterceptListener, while pages made in setChannels get a
			// NewInterceptListenerOwner; both forward to the pager.
			final NewInterceptListener listener = new NewInterceptListener(this);
			buildSubMenu(channels, false);
			setChannelsWithGallery(channels, listener);
		}
	}

	@Override
	protected final void setChannels(final ArrayList<Channel> channels) {
		ArrayList<BaseNewsFragment> fragments = new ArrayList<BaseNewsFragment>();
		final NewInterceptListenerOwner listener = new NewInterceptListenerOwner(this);
		for (Channel channel : channels) {
			BaseNewsFragment fragment = createFragment(channel, listener);
			fragments.add(fragment);
		}

		// All pages go to the adapter in a single addFragments call, in the same order as the
		// channels.
		adapter.addFragments(fragments);
	}
}
