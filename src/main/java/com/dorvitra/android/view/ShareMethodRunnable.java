/*
 * Builds and starts the share-compose screen for the share-method chooser, then notifies the
 * chooser's pending listener. The intent carries the view's accountName as message, a fixed
 * weiboActionType of 1001, and istiemline set to false. It carries accountToken as imgPath only
 * when that token is non-empty.
 */
package com.dorvitra.android.view;

import android.content.Intent;

import com.android.libs.utils.StringUtil;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.SendWeiboMessageActivity;

final class ShareMethodRunnable implements Runnable {

    final ChoiceShareMethodView shareView;

    ShareMethodRunnable(final ChoiceShareMethodView shareView) {
        this.shareView = shareView;
    }

    public final void run() {
        Intent intent = new Intent(this.shareView.getContext(), SendWeiboMessageActivity.class);
        intent.putExtra("message", this.shareView.accountName);
        intent.putExtra("weiboActionType", 1001);
        intent.putExtra("istiemline", false);
        if (!StringUtil.stringIsEmpty(this.shareView.accountToken)) {
            intent.putExtra("imgPath", this.shareView.accountToken);
        }
        IntentUtils.startPreviewActivity(this.shareView.getContext(), intent, 0);
        // A pending listener, when set, receives a null view.
        if (this.shareView.pendingListener != null) {
            this.shareView.pendingListener.onClick(null);
        }
    }

}
