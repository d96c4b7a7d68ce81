/*
 * Dispatches taps on the news detail toolbar: back finishes the activity, while the font size and
 * share buttons toggle their menu in the activity's bottomMenu. No button does anything until
 * bottomMenu exists.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

//工具栏点击处理
final class NewDetailToolbarListener implements View.OnClickListener {
	final NewDetailActivity activity;

	NewDetailToolbarListener(final NewDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (this.activity.bottomMenu != null) {
			switch (view.getId()) {
			case R.id.tabitemback://新闻返回活动
				this.activity.finish();
				break;
			case R.id.tabitemlfontsize://调整字体大小
				try {
					// fontSizeLevel records which toolbar button last opened a menu, and the same
					// button tapped again dismisses instead; e.g. font size then share switches
					// straight to the share menu, while share then share closes it.
					if (this.activity.fontSizeLevel != R.id.tabitemlfontsize) {
						this.activity.fontSizeLevel = R.id.tabitemlfontsize;
						this.activity.bottomMenu
								.showFontSizeMenu(new FontSizeClickListener(this));
					} else {
						this.activity.bottomMenu.dismiss(true);
					}
				} catch (Throwable e) {
				}
				break;
			case R.id.tabitemshare://新闻分享
				// Sharing needs loaded detail data; without it a tip toast is shown and
				// fontSizeLevel is left unchanged.
				if (this.activity.detailData == null) {
					UiHelper.showToast(this.activity,
							this.activity
									.getString(R.string.newdetail_emptycontent_tips),
							80);
					break;
				}
				try {
					if (this.activity.fontSizeLevel != R.id.tabitemshare) {
						this.activity.fontSizeLevel = R.id.tabitemshare;
						// Shares the text of the R.id.new_title view and the image URL that
						// NewDetailBinder tagged on the header image.
						this.activity.bottomMenu.showWeiboMenu(
								UiHelper.getTextString(this.activity.dateView),
								UiHelper.getImageTag(this.activity.imageView));
					} else {
						this.activity.bottomMenu.dismiss(true);
					}
				} catch (Throwable e) {
				}
				break;
			default:
				break;
			}
		}
	}
}
