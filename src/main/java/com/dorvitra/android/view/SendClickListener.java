/*
 * Handles clicks in the send dialog. A click on the send view shows progress and then starts a
 * repost, comment or comment reply through the WeiboOpt for the chosen account type. The dialog is
 * then dismissed, and all request data is fixed at construction.
 */
package com.dorvitra.android.view;

import android.view.View;
import android.widget.EditText;

import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.widget.DialogBuilder;

final class SendClickListener implements View.OnClickListener
{
	final SendWeiboMessageView sendView;
	final WeiboType weiboType;
	final EditText editText;
	final int requestType;
	final WeiboMessage message;
	final String commentId;
	final DialogBuilder dialog;

	SendClickListener(SendWeiboMessageView sendView, WeiboType weiboType, EditText editText, int requestType, WeiboMessage message, String commentId, DialogBuilder dialog)
	{
		this.sendView = sendView;
		this.weiboType = weiboType;
		this.editText = editText;
		this.requestType = requestType;
		this.message = message;
		this.commentId = commentId;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == R.id.send) {
			// A missing, NONE or unconfigured account type returns before the dismiss, so the
			// dialog stays open.
			if ((this.weiboType == null) || (this.weiboType == WeiboType.NONE) || (WeiboFactory.getWeiboFactory().getMRWeibo(this.weiboType) == null))
				return;
			WeiboOpt weiboOpt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(this.weiboType);
			if (weiboOpt == null) {
				return;
			}
			UiHelper.showProgress(this.sendView.getContext());
			String text = this.editText.getText().toString();
			// requestType picks the call: 1002 reposts, 1003 comments, and 1004 replies to
			// commentId. sendView and requestType are passed on with each call. Any other value
			// sends nothing, though progress is already shown.
			if (this.requestType == 1002)
				weiboOpt.repostWeiboMessage(this.message.getId(), text, this.sendView, this.requestType);
			else if (this.requestType == 1003)
				weiboOpt.createComment(this.message.getId(), text, this.sendView, this.requestType);
			else if (this.requestType == 1004) {
				weiboOpt.replyComment(this.message.getId(), this.commentId, text, this.sendView, this.requestType);
			}
		}

		// This is also reached for clicks on any other view, so those clicks close the dialog too.
		this.dialog.dismiss();
	}
}
