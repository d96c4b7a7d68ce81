/*
 * Routes taps on the health detail bottom menu: back closes the activity, the font and share tabs
 * open their menus, and a repeat tap on the same tab closes the menu instead.
 */
package com.dorvitra.android.activity;

import android.view.Gravity;
import android.view.View;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;

/**
 * 底部菜单点击事件
 */
final class HealthDetailClickListener implements View.OnClickListener {
	final HealthDetailActivity activity;

	HealthDetailClickListener(HealthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Without a bottom menu every tab is ignored, back included.
		if (null == this.activity.bottomMenu) {
			return;
		}
		final int id = v.getId();
		switch (id) {
		case R.id.tabitemback: { // 返回
			activity.finish();
			break;
		}
		case R.id.tabitemlfontsize: { // 修改字体
			try {
				// fontSizeLevel stores the id of the tab that last opened a menu; a tap on that
				// same tab dismisses instead of reopening, and any Throwable from the menu is
				// swallowed.
				if (this.activity.fontSizeLevel != id) {
					this.activity.fontSizeLevel = id;
					this.activity.bottomMenu
							.showFontSizeMenu(new HealthFontSizeClickListener(this));
				} else {
					this.activity.bottomMenu.dismiss(true);
				}
			} catch (Throwable e) {
			}
			break;
		}
		case R.id.tabitemshare: { // 点击分享
			// Sharing needs loaded detail data; without it a toast is shown at the bottom and no
			// menu opens.
			if (null == activity.detailData) {
				UiHelper.showToast(
						activity,
						activity.getString(R.string.newdetail_emptycontent_tips),
						Gravity.BOTTOM);
				return;
			}
			try {
				if (activity.fontSizeLevel != id) {
					activity.fontSizeLevel = id;
					activity.bottomMenu.showWeiboMenu(
							UiHelper.getTextString(activity.titleView),
							UiHelper.getImageTag(activity.imageView));
				} else {
					activity.bottomMenu.dismiss(true);
				}
			} catch (Throwable e) {
			}
			break;
		}
		default:
			break;
		}
	}
}
