/*
 * Groups a user view, a text view and a link click listener into one package-private holder
 * object.
 */
package com.dorvitra.android.adapter;

import android.widget.TextView;

import com.android.libs.share.weibo.model.LinkTextClickListener;
import com.dorvitra.android.view.WeiboUserView;

final class WeiboUserHolder {
	public WeiboUserView userView;
	public TextView textView;
	public LinkTextClickListener linkClickListener;
}
