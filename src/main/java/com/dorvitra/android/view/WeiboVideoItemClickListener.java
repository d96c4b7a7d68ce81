/*
 * Opens a tapped video from a message's video list. Without a network it shows an error. Otherwise
 * it reads the item from the adapter and either loads the item's parse source in BrowerActivity or
 * passes the item to observers with notify_playactivity_begin.
 */
package com.dorvitra.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.libs.share.weibo.model.WeiboVideo;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.BrowerActivity;
import com.dorvitra.android.UiHelper;

final class WeiboVideoItemClickListener implements AdapterView.OnItemClickListener {
	final WeiboMessageView messageView;
	
	WeiboVideoItemClickListener(WeiboMessageView messageView) {
		super();
		this.messageView = messageView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!NetworkUtil.checkNetwork()) {
			UiHelper.showConnectError();
			return;
		}
		
		WeiboVideo videoItem = (WeiboVideo)parent.getItemAtPosition(position);
		// A null item at the tapped position is ignored.
		if (videoItem == null)
			return;
		
		videoItem.videoPath = "";
		// Videos that need parsing open in the browser unless they have a direct page url
		if ((videoItem.isForParser() || videoItem.videoPath.endsWith(".swf")) && (StringUtil.stringIsEmpty(videoItem.pageUrl) || 
				videoItem.pageUrl.startsWith("http://t.cn/") || videoItem.pageUrl.startsWith("http://url.cn/"))) {
			Intent intent = new Intent(messageView.getContext(), BrowerActivity.class);
			intent.putExtra("url", videoItem.getParseSource());
			// The title extra is added only when the title is non-empty.
			if (!StringUtil.stringIsEmpty(videoItem.title)) {
				intent.putExtra("title", videoItem.title);
			}
			IntentUtils.startPreviewActivity(messageView.getContext(), intent, 0);
			return;
		}
		
		// Items not sent to the browser become the payload of this notify call.
		ObserverManager.getInstance().notify("notify_playactivity_begin", null, videoItem);
	}
}
