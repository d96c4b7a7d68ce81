/*
 * Starts the share-compose screen from the bottom menu after appending a service-specific suffix
 * to accountName. The suffix depends on the current weibo type from Utility. Sina and Tencent each
 * get their own string resource, and any other type sends accountName unchanged. The rest of the
 * intent uses weiboActionType 1001 and istiemline false, and adds imgPath only for a non-empty
 * accountToken.
 */
package com.dorvitra.android.view;

import android.content.Intent;

import com.android.libs.share.WeiboType;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.SendWeiboMessageActivity;

final class ShareWeiboRunnable implements Runnable {
    final BottomMenuView menuView;
    ShareWeiboRunnable(final BottomMenuView menuView) {
        this.menuView = menuView;
    }
    public final void run() {
        String message = this.menuView.accountName;
        WeiboType weiboType = Utility.getWeiboType();
        if (weiboType == WeiboType.SinaWeibo) {
            message += this.menuView.getContext().getString(R.string.share_sinacontent_suffix);
        } else if (weiboType == WeiboType.TencetWeibo) {
            message += this.menuView.getContext().getString(R.string.share_tencentcontent_suffix);
        }
        Intent intent = new Intent(this.menuView.getContext(), SendWeiboMessageActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("weiboActionType", 1001);
        intent.putExtra("istiemline", false);
        if (!StringUtil.stringIsEmpty(this.menuView.accountToken)) {
            intent.putExtra("imgPath", this.menuView.accountToken);
        }
        IntentUtils.startPreviewActivity(this.menuView.getContext(), intent, 0);
    }
}
