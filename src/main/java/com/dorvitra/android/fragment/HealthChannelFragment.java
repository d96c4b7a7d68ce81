/*
 * Channel pager for the health channel type. After the activity is created, it starts the loading
 * animation and builds the sub-menu and pages from ChannelManager's health channels. Each page is
 * a HealthListFragment that receives its Channel in the arguments under channelitem. Pages and the
 * gallery get touch listeners that let a touch inside them stop the pager from intercepting
 * swipes.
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
 * 健康频道
 */
public final class HealthChannelFragment extends ChannelPagerFragment {

	@Override
	protected final BaseNewsFragment createFragment(final Channel channel, final TouchStateListener listener) {
		final HealthListFragment fragment = new HealthListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channelitem", channel);
		fragment.setArguments(bundle);
		fragment.setSliderAdapter(listener);
		return fragment;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The animation starts before onDataReady, which builds nothing when the health list is
		// null or empty.
		startLoadingAnimation();
		onDataReady();
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.news_fragment, container, false);
	}

	@Override
	public final String getChannelId() {
		return "channeltype_health";
	}

	@Override
	protected final void onDataReady() {
		ArrayList<Channel> channels = ChannelManager.instance.getHealthChannels();
		if (channels != null && channels.size() > 0) {
			// The gallery gets a HealthInterceptListener, while pages made in setChannels get a
			// HealthInterceptListenerOwner; both forward to the same pager call.
			final HealthInterceptListener listener = new HealthInterceptListener(this);
			buildSubMenu(channels, false);
			setChannelsWithGallery(channels, listener);
		}
	}

	@Override
	protected final void setChannels(final ArrayList<Channel> channels) {
		ArrayList<BaseNewsFragment> fragments = new ArrayList<BaseNewsFragment>();
		final HealthInterceptListenerOwner listener = new HealthInterceptListenerOwner(this);
		for (Channel channel : channels) {
			BaseNewsFragment fragment = createFragment(channel, listener);
			fragments.add(fragment);
		}

		// All pages go to the adapter in one addFragments call, one per channel in list order. An
		// empty channel list passes an empty page list.
		adapter.addFragments(fragments);
	}
}
