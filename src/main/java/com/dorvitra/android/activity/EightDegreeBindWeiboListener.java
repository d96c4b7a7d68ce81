/*
 * Click listener that starts binding the given MRWeibo account, passing the activity to the bind
 * call.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.share.MRWeibo;

final class EightDegreeBindWeiboListener implements View.OnClickListener {
	final EightDegreeinfomationActivity activity;
	final MRWeibo weibo;
	
	EightDegreeBindWeiboListener(final EightDegreeinfomationActivity activity, 
			final MRWeibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}
	
	@Override
	public final void onClick(View v) {
		weibo.bind(activity);
	}
}
