/*
 * Picks the selected and available channel lists for the tapped category tab from ChannelManager.
 * It posts them to the activity's handler as a ChannelManagerUpdateTask, which applies them to the
 * grids.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.ChannelManager;

import java.util.ArrayList;

final class ChannelManagerLoadTask implements Runnable {
	final ChannelManagerActivity activity;
	final View view;
	
	ChannelManagerLoadTask(final ChannelManagerActivity activity,
			final View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void run() {
		ArrayList<Channel> selectedItems = null, hotItems = null;
		// Only news and health have an available list; pics, videos and weibo leave hotItems null,
		// which later hides the footer. An unknown id leaves both lists null.
		switch (view.getId()) {
			case R.id.news : {
				selectedItems = ChannelManager.instance.getSelectedNewChannels();
				hotItems = ChannelManager.instance.getAvailableNewChannels();
				break;
			}
			case R.id.pics : {
				selectedItems = ChannelManager.instance.getPictureChannels();
				break;
			}
			case R.id.videos : {
				selectedItems = ChannelManager.instance.getVideoChannels();
				break;
			}
			case R.id.health : {
				selectedItems = ChannelManager.instance.getSelectedHealthChannels();
				hotItems = ChannelManager.instance.getAvailableHealthChannels();
				break;
			}	
			case R.id.weibo : {
				selectedItems = ChannelManager.instance.getWeiboChannels();
				break;
			}	
			default : {
				//Nothing.
			}
		}	
		// Without a handler the lists are dropped and the grids keep their old contents.
		if (activity.handler != null) {
			activity.handler.post(new ChannelManagerUpdateTask(this, 
					selectedItems, hotItems));
		}
	}
}
