/*
 * Binds the health article screen's views to HealthDetailActivity and shows the title from the
 * intent. When the intent carries an item id, it also attaches the text, image and retry listeners
 * and starts loading that item's detail. The listeners reach the activity through this task.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.widget.ImageView;

import com.dorvitra.android.R;
import com.dorvitra.android.view.ScaleHtmlTextView;
import com.dorvitra.android.view.ScaleTextView;
import com.dorvitra.android.widget.MREmptyView;

final class HealthDetailInitTask implements Runnable {
	final HealthDetailActivity activity;
	
	HealthDetailInitTask(final HealthDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.titleView = (ScaleTextView)activity.findViewById(R.id.health_title);
		// The title comes from the intent at once, before the detail loads.
		activity.titleView.setText(activity.getIntent().getStringExtra("healthitemtitle"));
		//标题加粗
		activity.titleView.getPaint().setFakeBoldText(true);
		
		activity.sourceView = (ScaleTextView)activity.findViewById(R.id.health_type);
        activity.dateView = (ScaleTextView)activity.findViewById(R.id.health_time);
		activity.contentView = (ScaleHtmlTextView)activity.findViewById(R.id.health_details);
		activity.imageView = (ImageView)activity.findViewById(R.id.health_thumbnail);

		activity.emptyView = (MREmptyView)activity.findViewById(R.id.emptyView);
        
		Intent intent = activity.getIntent();
        // Without "healthitemid" the views are bound, but no listener is attached and nothing is
        // loaded.
        if(intent != null && intent.hasExtra("healthitemid")){
        	activity.contentView.setOnClickListener(
        			new HealthDetailTextClickListener(this));
        	
        	final String id = intent.getStringExtra("healthitemid");
        	// Null when the intent has no "contentType"; it is passed on as is.
        	final String contentType = intent.getStringExtra("contentType");
        	//绑定图像点击事件
        	activity.imageView.setOnClickListener(
        			new HealthDetailImageClickListener(this));
        	
        	// The retry listener captures contentType and id, so it reloads the same item.
        	if (activity.emptyView != null) {
        		//绑定重试点击事件
        		activity.emptyView.findViewById(R.id.refresh).setOnClickListener(
        				new HealthDetailRetryClickListener(this, contentType, id));
        	}
	    	// The load starts only after all listeners are attached.
	    	HealthDetailActivity.loadDetail(activity, contentType, id);	
        }
	}
}
