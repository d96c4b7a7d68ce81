/*
 * Unbinds the given MRWeibo account when its view is tapped; the owner reference is stored but not
 * read here.
 */
package com.dorvitra.android.activity;

import android.view.View;

import com.android.libs.share.MRWeibo;

final class UnbindWeiboConfirmListener implements View.OnClickListener {
	final SettingClickListener owner;
	final MRWeibo weibo;

	UnbindWeiboConfirmListener(SettingClickListener owner, MRWeibo weibo) {
		this.owner = owner;
		this.weibo = weibo;
	}

	@Override
	public final void onClick(View v) {
		weibo.unbind();
	}
}
