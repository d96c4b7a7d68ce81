/*
 * Channel editing screen. onCreate reads the categoryType extra. onAttachedToWindow posts
 * ChannelManagerInitTask. selectCategory marks the chosen view and runs ChannelManagerLoadTask in
 * the background. onItemClick moves channels between the user grid and the other grid by finding
 * them by id and toggling their enabled flag. finish saves each changed category through
 * ChannelManager. It refreshes the selection of types not being edited and notifies observers
 * about the one that is.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ChannelListAdapter;
import com.dorvitra.android.adapter.EditableChannelAdapter;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.ChannelManager;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.widget.DragGrid;
import com.dorvitra.android.widget.OtherGridView;

public class ChannelManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	ChannelListAdapter userAdapter;
	EditableChannelAdapter otherAdapter;
	DragGrid dragGrid;
	OtherGridView otherGridView;
	View headView = null;
	View footView = null;
	View selectedView = null;
	
	static void selectCategory(ChannelManagerActivity activity, View view) {
		// Clicks on the view that is already selected, and clicks made before both adapters exist,
		// are ignored. The progress popup appears before the background load starts.
		if (activity.selectedView != view && activity.otherAdapter != null && activity.userAdapter != null) {
			activity.showProgressBar();
			if (activity.selectedView != null)
				activity.selectedView.setSelected(false);
			activity.selectedView = view;
			if (activity.selectedView != null)
				activity.selectedView.setSelected(true);
			Utility.runInBackground(new ChannelManagerLoadTask(activity, view));
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_activity);
		
		topView = (CustomTopView) findViewById(R.id.topView);
		if (null != topView) {
			topView.setTitleRes(R.string.categorysetting);
			topView.hideRightButton();
		}
		
		// If the extra is missing this is null, and finish then treats both types as not being
		// edited.
		categoryType = this.getIntent().getStringExtra("categoryType");
	}
	
	@Override
	protected void onDestroy() {
		footView = null;
		if (userAdapter != null){
			userAdapter.channels = null;
			userAdapter = null;
		}		
		
		selectedView = null;
		categoryType = null;
		
		if (otherAdapter != null)
		{
			otherAdapter.release();
			otherAdapter = null;
		}		
		
		dragGrid = null;
		otherGridView = null;
				
		super.onDestroy();
	}
	
	private String categoryType = "";
	@Override
	public void finish() {
		// A status of 1000 means there is nothing to save for that type.
		int healthStatus = ChannelManager.instance.getChangeStatus("channeltype_health");
		int newStatus = ChannelManager.instance.getChangeStatus("channeltype_new");
		
		boolean mesage = false;
		// Only one type can equal categoryType, so at most one branch fills the notice. Example:
		// editing channeltype_new with health status 3 and new status 5 saves both, refreshes
		// health's selection and notifies ("channeltype_new", 5).
		int status = 1000;	
		String mesageType = "";
		
		if (healthStatus != 1000){
			ChannelManager.instance.saveChannels("channeltype_health");
			if (!"channeltype_health".equals(categoryType)){
				ChannelManager.instance.updateSelected("channeltype_health");
				healthStatus = 1000;
			}else{
				mesage = true;
				mesageType = "channeltype_health";
				status = healthStatus;
			}
		}
		
		if (newStatus != 1000){
			ChannelManager.instance.saveChannels("channeltype_new");
			if (!"channeltype_new".equals(categoryType)){
				ChannelManager.instance.updateSelected("channeltype_new");
			}else{
				mesage = true;
				mesageType = "channeltype_new";	
				status = newStatus;
			}
		}
		
		if (mesage){
			ObserverManager.getInstance().notify("notify_channel_changed", mesageType, status);				
		}
		
		// Observers receive the change before the screen closes.
		super.finish();
	}
	
	@Override
    public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (handler != null){	
			handler.post(new ChannelManagerInitTask(this));
		}	
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (userAdapter == null)
			return;
		if (otherAdapter == null)
			return;
		Channel channel = (Channel)parent.getItemAtPosition(position);
		if (channel == null)
			return;		
		switch (parent.getId())
		{
			default:
				return;
			case R.id.userGridView: 
			{
				// The first four user-grid positions are fixed, and clicks on them are ignored.
				if ((position == 0) || (position == 1) || (position == 2) || (position == 3))
				{
					return;
				}

				// The clicked channel is looked up by id in the user list. If found, it is
				// re-enabled and removed from the other list.
				Channel found = null;
				if (userAdapter.getCount() != 0)
				{
					for (Channel item : userAdapter.channels)
					{
						if (item != null && item.getId() == channel.getId())
						{
							found = item;
							break;
						}
					}
				}
				if (found != null)
				{
					found.setEnabled(true);
					otherAdapter.removeChannel(channel);
					userAdapter.notifyDataSetChanged();
				}
				break;
			}
			
			case R.id.otherGridView:
			{
				Channel found = null;
				if (otherAdapter.getCount() != 0)
				{
					for (Channel item : otherAdapter.channels)
					{
						if (item != null && item.getId() == channel.getId())
						{
							found = item;
							break;
						}
					}
				}
				if (found != null)
				{
					// A channel already in the other list is removed and the clicked one
					// re-enabled. Otherwise a copy is added and the original disabled, so each
					// list holds its own object.
					otherAdapter.removeChannel(found);
					channel.setEnabled(true);
				} else {
					otherAdapter.addChannel(channel.copy());
					channel.setEnabled(false);
					otherAdapter.notifyDataSetChanged();
				}
				userAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
