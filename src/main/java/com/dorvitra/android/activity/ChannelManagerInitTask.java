/*
 * Sets up the channel manager screen. It hides both section headers until data arrives, gives each
 * grid an adapter and the activity's item click handler, and selects the news tab. All five
 * category tabs share one click listener. ChannelManagerUpdateTask later fills the adapters stored
 * on the activity here.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ChannelListAdapter;
import com.dorvitra.android.adapter.EditableChannelAdapter;
import com.dorvitra.android.widget.DragGrid;
import com.dorvitra.android.widget.OtherGridView;

/**
 * 栏目管理界面
 * 
 */
final class ChannelManagerInitTask  implements Runnable {
	final ChannelManagerActivity activity;
	
	ChannelManagerInitTask(final ChannelManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.headView = activity.findViewById(R.id.my_category_text);
		// Hidden now; ChannelManagerUpdateTask shows the header, and shows the footer only when
		// there are hot channels.
		activity.headView.setVisibility(View.GONE);
		activity.footView = activity.findViewById(R.id.more_category_text);
		activity.footView.setVisibility(View.GONE);
   
		// 初始化数据拖拽GIRD（用户选中的GridView）
		activity.dragGrid = (DragGrid) activity.findViewById(R.id.userGridView);//这里代表的是selectedChannels
		// otherAdapter backs the draggable grid and receives the selected channels in
		// ChannelManagerUpdateTask.
		activity.otherAdapter = new EditableChannelAdapter();
		activity.dragGrid.setAdapter(activity.otherAdapter);
		activity.dragGrid.setOnItemClickListener(activity);
		
		// 初始化其它gird （用户没有选中的GridView）
		activity.otherGridView = (OtherGridView) activity.findViewById(R.id.otherGridView);
		// userAdapter backs the other grid and receives the available (hot) channels.
		activity.userAdapter = new ChannelListAdapter();
		activity.otherGridView.setAdapter(activity.userAdapter);
		activity.otherGridView.setOnItemClickListener(activity);
    	
		// Runs the same selection a tab click does, with the news tab, so the screen starts on it
		// without a tap.
		ChannelManagerActivity.selectCategory(activity, activity.findViewById(R.id.news));
		
    	ChannelManagerTabClickListener tabClickListener = new ChannelManagerTabClickListener(this);
    	activity.findViewById(R.id.news).setOnClickListener(tabClickListener);
    	activity.findViewById(R.id.pics).setOnClickListener(tabClickListener);
    	activity.findViewById(R.id.videos).setOnClickListener(tabClickListener);
    	activity.findViewById(R.id.health).setOnClickListener(tabClickListener);
    	activity.findViewById(R.id.weibo).setOnClickListener(tabClickListener);
	}
}
