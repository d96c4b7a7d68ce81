/*
 * Channel pager for the picture channel type. After the activity is created it starts the loading
 * animation, then builds the sub-menu and one NewsListFragment3 page per channel from
 * ChannelManager's picture channels. Pages get only their Channel argument and no touch listener,
 * and the gallery gets a null listener.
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
 * 图片频道
 */
public final class PicChannelFragment extends ChannelPagerFragment {

	@Override
	protected final BaseNewsFragment createFragment(final Channel channel, final TouchStateListener listener) {
		NewsListFragment3 fragment;
		fragment = new NewsListFragment3();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channelitem", channel);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The animation starts before onDataReady, which builds nothing when the picture list is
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
		return "channeltype_pic";
	}

	@Override
	protected final void onDataReady() {
		ArrayList<Channel> channels = ChannelManager.instance.getPictureChannels();
		if (channels != null && channels.size() > 0) {
			// Passes true to buildSubMenu, where the health and new-channel pagers pass false.
			buildSubMenu(channels, true);
			setChannelsWithGallery(channels, null);
		}
	}
}
