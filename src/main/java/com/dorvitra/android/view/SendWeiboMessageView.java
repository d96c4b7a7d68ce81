package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.activity.SendWeiboMessageActivity;
import com.dorvitra.android.widget.DialogBuilder;

/**
 * Root of the repost/comment/reply dialog. It receives the result of the request it sends: the
 * request type (1002 repost, 1003 comment, 1004 reply) is the callback tag.
 */
public class SendWeiboMessageView extends LinearLayout implements IWeiboCallback {
	WeiboMessageView messageView = null;
	private WeiboMessage message = null;
	private int sendType = 0;
	private boolean sendOk = false;

	public SendWeiboMessageView(Context context) {
		super(context);
	}

	public SendWeiboMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setupSendForm(DialogBuilder dialog, int type,
			WeiboMessageView view, WeiboMessage msg, String commentId) {
		this.messageView = view;
		this.message = msg;
		this.sendType = type;
		EditText editText = (EditText) findViewById(R.id.EditText);
		TextView countView = (TextView) findViewById(R.id.remainInputCount);
		if (editText != null) {
			editText.setHint(type == 1002 ? R.string.weiborepost_emtpy
					: R.string.weibocomment_emtpy);
			if (countView != null)
				editText.addTextChangedListener(new CharCountWatcher(this, countView));
		}
		View sendView = findViewById(R.id.send);
		if (sendView != null)
			sendView.setOnClickListener(new SendClickListener(this, Utility
					.getWeiboType(), editText, type, msg, commentId, dialog));
	}

	static int countLength(CharSequence s) {
		return SendWeiboMessageActivity.countWeiboLength(s);
	}

	/**
	 * Closes the progress and shows the result of the last send.
	 */
	static void onSendFinished(SendWeiboMessageView view) {
		Context context = view.messageView != null ? view.messageView.getContext()
				: view.getContext();
		UiHelper.closeProgress(context);
		int resId;
		if (view.sendType == 1002)
			resId = view.sendOk ? R.string.weibo_repostsuccess_msg
					: R.string.weibo_reposterror_msg;
		else
			resId = view.sendOk ? R.string.weibo_commentsuccess_msg
					: R.string.weibo_commenterror_msg;
		UiHelper.showToast(context, context.getString(resId), Gravity.BOTTOM);
	}

	@Override
	public void onSuccess(Object context, Object data) {
		sendOk = true;
		// The dialog is gone by now, so the result goes to the UI thread, not to this view.
		if (sendType == 1002) {
			if (message != null)
				message.setRepostCount(message.getRepostCount() + 1);
			Utility.runInUIThread(new SendDoneRunnable(this));
		} else {
			if (message != null)
				message.setCommentCount(message.getCommentCount() + 1);
			Utility.runInUIThread(new SendErrorRunnable(this));
		}
	}

	@Override
	public void onFailed(Object context) {
		sendOk = false;
		final SendWeiboMessageView view = this;
		Utility.runInUIThread(new Runnable() {
			@Override
			public void run() {
				onSendFinished(view);
			}
		});
	}
}
