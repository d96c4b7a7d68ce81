/*
 * Handles the share submenu. The clicked item's id, a string resource id, picks the target
 * service, logs a share analytics event with its label, and asks the bottom menu to share the
 * title and content given at construction. The two Weixin entries both use WeiboType.Weixin and
 * differ only in the last flag, which is true for the timeline entry.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.view.View;

import com.android.libs.share.WeiboType;
import com.android.libs.utils.AnalyticsHelper;
import com.dorvitra.android.R;

final class ShareMenuListener implements View.OnClickListener {

    final BottomMenuView menuView;
    /**
     * This is the context passed to shareToWeibo. The menu view's own context is used only for the
     * analytics events.
     */
    final Context        context;
    final String         title;
    final String         content;

    ShareMenuListener(final BottomMenuView menuView, final Context context, final String title, final String content) {
        this.menuView = menuView;
        this.context = context;
        this.title = title;
        this.content = content;
    }

    public final void onClick(final View v) {
        final int id = v.getId();
        // An id that matches none of the cases does nothing.
        switch (id) {
        case R.string.weibo_weixin:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_sharetype", "weixin");
            this.menuView.shareToWeibo(this.context, WeiboType.Weixin, this.title, this.content, false);
            break;
        case R.string.weibo_sina:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_sharetype", "sinaweibo");
            this.menuView.shareToWeibo(this.context, WeiboType.SinaWeibo, this.title, this.content, false);
            break;
        case R.string.weibo_tencent:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_sharetype", "tencentweibo");
            this.menuView.shareToWeibo(this.context, WeiboType.TencetWeibo, this.title, this.content, false);
            break;
        case R.string.weibo_weixintimeline:
            AnalyticsHelper.onEvent(this.menuView.getContext(), "event_sharetype", "weixintimeline");
            this.menuView.shareToWeibo(this.context, WeiboType.Weixin, this.title, this.content, true);
            break;
        }
    }
    
}
