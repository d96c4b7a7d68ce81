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

/**
 * Click handler for the send dialog. Any click dismisses the dialog, and the send button also
 * issues a request.
 */
final class SendClickListener implements View.OnClickListener
{
	final SendWeiboMessageView sendView;
	final WeiboType weiboType;
	final EditText editText;
	final int requestType;
	final WeiboMessage message;
	final String commentId;
	final DialogBuilder dialog;

	SendClickListener(SendWeiboMessageView paramSendWeiboMessageView, WeiboType paramWeiboType, EditText paramEditText, int paramInt, WeiboMessage paramWeiboMessage, String paramString, DialogBuilder paramDialogBuilder)
	{
		this.sendView = paramSendWeiboMessageView;
		this.weiboType = paramWeiboType;
		this.editText = paramEditText;
		this.requestType = paramInt;
		this.message = paramWeiboMessage;
		this.commentId = paramString;
		this.dialog = paramDialogBuilder;
	}

	@Override
	public final void onClick(View paramView)
	{
		if (paramView.getId() == R.id.send) {
			// With no usable weibo account this returns before dismiss, so the dialog stays open.
			if ((this.weiboType == null) || (this.weiboType == WeiboType.NONE) || (WeiboFactory.getWeiboFactory().getMRWeibo(this.weiboType) == null))
				return;
			WeiboOpt localWeiboOpt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(this.weiboType);
			if (localWeiboOpt == null) {
				return;
			}
			UiHelper.showProgress(this.sendView.getContext());
			String str = this.editText.getText().toString();
			// requestType 1002 reposts, 1003 comments, and 1004 replies to commentId. The
			// requestType doubles as the callback tag, and results go to sendView.
			if (this.requestType == 1002)
				localWeiboOpt.repostWeiboMessage(this.message.getId(), str, this.sendView, this.requestType);
			else if (this.requestType == 1003)
				localWeiboOpt.createComment(this.message.getId(), str, this.sendView, this.requestType);
			else if (this.requestType == 1004) {
				localWeiboOpt.replyComment(this.message.getId(), this.commentId, str, this.sendView, this.requestType);
			}
		}

		this.dialog.dismiss();
	}
}
