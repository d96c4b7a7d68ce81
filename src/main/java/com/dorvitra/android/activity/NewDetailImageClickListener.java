/*
 * Handles taps on the news detail header image. An open bottom menu is closed first and the tap
 * goes no further. Otherwise a video is started through an observer notification when the network
 * is up, or the image gallery opens in NewPicDetailActivity.
 */
package com.dorvitra.android.activity;

import android.content.Intent;
import android.view.View;

import com.android.libs.model.PlayItem;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.UiHelper;

final class NewDetailImageClickListener implements View.OnClickListener {
	final NewDetailInitializer parent;

	NewDetailImageClickListener(final NewDetailInitializer parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		// Dismissing uses up the whole tap, so closing the menu does not also start playback or
		// open the gallery.
		if ((this.parent.activity.bottomMenu != null)
				&& (this.parent.activity.bottomMenu.isShowing())) {
			this.parent.activity.bottomMenu.dismiss(true);
		} else {
			if (this.parent.activity.detailData != null) {
				if (!StringUtil.stringIsEmpty(this.parent.activity.detailData
						.getVideoUrl())) {
					if (!NetworkUtil.checkNetwork()) {
						UiHelper.showConnectError();
					} else {
						// Playback is not launched here; a PlayItem with the video URL and title
						// is published under the notify_playactivity_begin key to whatever
						// observer is registered for it.
						ObserverManager.getInstance().notify(
								"notify_playactivity_begin",
								null,
								new PlayItem(this.parent.activity.detailData
										.getVideoUrl(),
										this.parent.activity.detailData
												.getTitle(), 0, -1));
					}
				} else if ((this.parent.activity.detailData.getImgList() != null)
						&& (this.parent.activity.detailData.getImgList().size() > 0)) {
					final Intent intent = new Intent(
							this.parent.activity, NewPicDetailActivity.class);
					// The full detail goes under newItemdetail, which NewPicDetailInitRunnable
					// reads for the title and the image list.
					intent.putExtra("newItemdetail",
							this.parent.activity.detailData);
					IntentUtils.startPreviewActivity(this.parent.activity,
							intent, 0);
				}
			}
		}
	}
}
