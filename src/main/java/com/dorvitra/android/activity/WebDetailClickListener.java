/*
 * Closes the news detail bottom menu when the article body is tapped, and does nothing if the menu
 * is missing or already closed.
 */
package com.dorvitra.android.activity;

import android.view.View;

//点击正文时收起底部菜单
final class WebDetailClickListener implements View.OnClickListener {
	final NewDetailInitializer parent;

	WebDetailClickListener(final NewDetailInitializer parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final View view) {
		if ((this.parent.activity.bottomMenu != null)
				&& (this.parent.activity.bottomMenu.isShowing())) {
			this.parent.activity.bottomMenu.dismiss(true);
		}
	}
}
