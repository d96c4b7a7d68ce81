/*
 * Send handler for the weibo compose screen: after network, platform and busy checks it hides the
 * keyboard, shows progress and dispatches the typed text by weiboActionType. Code 1001 posts a new
 * message with imagePath through MRWeibo.shareMessage. Codes 1002, 1003 and 1004 repost, comment
 * or reply through WeiboOpt on weiboId, and the reply also uses commentId. Failed checks return
 * silently, except the network check, which shows a connection error.
 */
package com.dorvitra.android.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.UiHelper;

final class SendWeiboClickListener implements View.OnClickListener {

    private final SendWeiboMessageActivity activity;

    SendWeiboClickListener(SendWeiboMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!NetworkUtil.checkRealNetwork()) {
            UiHelper.showConnectError();
            return;
        }

        // With no platform type from Utility.getWeiboType, the tap is ignored.
        final WeiboType weiboType = Utility.getWeiboType();
        if (weiboType == null) {
            return;
        }

        // A null message, or a send already reported by isSending, ends the tap, which blocks a
        // double submit.
        if ((this.activity.message == null)
                || this.activity.isSending()) {
            return;
        }

        final InputMethodManager imm = (InputMethodManager) this.activity.editText
                .getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(
                this.activity.editText.getWindowToken(), 0);

        final MRWeibo mrWeibo = WeiboFactory.getWeiboFactory()
                .getMRWeibo(weiboType);
        // Both the MRWeibo and the WeiboOpt for the type must exist, even though each action uses
        // only one of them.
        if (mrWeibo == null) {
            return;
        }

        final WeiboOpt weiboOpt = com.android.libs.share.weibo.WeiboOptFactory
                .getWeiboFactory().getWeiboOpt(weiboType);
        if (weiboOpt == null) {
            return;
        }
        this.activity.showProgressBar();
        final String content = this.activity.editText.getText().toString();
        // 1001 send, 1002 repost, 1003 comment, 1004 reply to a comment
        if (this.activity.weiboActionType == 1001) {
            // The new-post call passes 0 as its code, while the other actions pass their own type
            // number.
            mrWeibo.shareMessage(content,
                    this.activity.imagePath, this.activity, 0);
        } else if (this.activity.weiboActionType == 1002) {
            weiboOpt.repostWeiboMessage(this.activity.weiboId,
                    content, this.activity,
                    1002);
        } else if (this.activity.weiboActionType == 1003) {
            weiboOpt.createComment(this.activity.weiboId,
                    content, this.activity,
                    1003);
        } else if (this.activity.weiboActionType == 1004) {
            weiboOpt.replyComment(this.activity.weiboId,
                    this.activity.commentId, content,
                    this.activity,
                    1004);
        }
    }
}
