/*
 * Applies one category's channel lists to the channel manager's two grid adapters, shows the
 * section headers, then closes the progress bar. ChannelManagerLoadTask builds it and runs it
 * through the activity's handler.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.adapter.ChannelListAdapter;
import com.dorvitra.android.adapter.EditableChannelAdapter;

import java.util.ArrayList;

final class ChannelManagerUpdateTask implements Runnable {
	final ArrayList selectedItems;
	final ArrayList hotItems;
	final ChannelManagerLoadTask task;
	
	ChannelManagerUpdateTask(final ChannelManagerLoadTask task,
			final ArrayList selectedItems, final ArrayList hotItems) {
		this.task = task;
		this.selectedItems = selectedItems;
		this.hotItems = hotItems;
	}
	
	@Override
	public final void run() {
		try {
			if (task.activity.headView != null) {
				task.activity.headView.setVisibility(View.VISIBLE);
			}
			EditableChannelAdapter selectedAdapter = task.activity.otherAdapter;
			// May be null when the tab id matched no case.
			selectedAdapter.channels = selectedItems;
			selectedAdapter.notifyDataSetChanged();
			ChannelListAdapter hotAdapter = task.activity.userAdapter;
			hotAdapter.channels = hotItems;
			hotAdapter.notifyDataSetChanged();
			if (task.activity.footView != null) {
				// The footer is visible only with at least one hot channel, so the pics tab always
				// hides it.
				task.activity.footView.setVisibility(
						hotItems == null || hotItems.size() == 0 ? View.GONE : View.VISIBLE);
			}
			
			task.activity.closeProgressBar();
		} catch (Throwable ex) {
			// A failure in any step skips the remaining steps and is only printed.
			ex.printStackTrace();
		}
	}
	
}
