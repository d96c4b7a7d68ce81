/*
 * Header of a message that shows the author's avatar, nickname, source and relative create time,
 * plus a more-options control. onFinishInflate finds the children and gives the avatar and the
 * more-options view one shared WeiboUserClickListener. bindUser fills the children and stores the
 * user as this view's tag. As an IWeiboCallback it turns request results into toasts, or, for the
 * more tag, into runnables posted to its own queue.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.model.WeiboUser;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.widget.DialogBuilder;

import java.util.Date;

public class WeiboUserView extends RelativeLayout implements IWeiboCallback {
	private ImageView avatarView;
	View moreOptionView;
	private TextView nameView, sourceView;
	private TimeTextView timeView;
	/**
	 * Package-visible dialog. onDetachedFromWindow dismisses it, and the more-tag results do
	 * anything only when it is non-null.
	 */
	DialogBuilder dialog = null;

	public WeiboUserView(Context context) {
		super(context);
	}

	public WeiboUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboUserView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null user returns before anything changes, so the tag and all children keep the previous
	 * user's values.
	 */
	public final void bindUser(WeiboUser user, String source,
			Date createDate) {
		if (user == null) {
			return;
		}
		setTag(user);
		if (this.avatarView != null) {
			// An empty avatar URL shows the default drawable instead of loading.
			if (StringUtil.stringIsEmpty(user.getAvatar()))
				this.avatarView.setImageResource(R.drawable.img_weibo_default);
			else
				ImageLoader.getInstance().displayImage(
						user.getAvatar(), this.avatarView,
						DisplayOptions.avatarOptions());
		}
		if (this.moreOptionView != null) {
			// More options are hidden when no account type is set or isMySelf reports the author
			// as the current account, and shown otherwise.
			if ((Utility.getWeiboType() == WeiboType.NONE
					|| (WeiboFactory.getWeiboFactory().isMySelf(
							Utility.getWeiboType(), user)))) {
				this.moreOptionView.setVisibility(View.GONE);
			} else {
				this.moreOptionView.setVisibility(View.VISIBLE);
			}
		}
		if (this.nameView != null) {
			this.nameView.setText(user.getNickName());
		}
		if (this.sourceView != null) {
			this.sourceView.setText(source);
		}
		if (this.timeView != null) {
			this.timeView.setRelativeTime(createDate);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dismisses any dialog held by this header before the view leaves the window.
		UiHelper.dismissPopup(this.dialog);
		super.onDetachedFromWindow();
	}

	@Override
	public void onFailed(Object tag) {
		// With the more tag and a non-null dialog, a failure posts a WeiboUserAttentionRunnable;
		// without a dialog nothing happens. The attention and unattention tags show a failure
		// toast, and any other Integer tag is ignored.
		if ((((Integer) tag).intValue() == R.id.more)) {
			if (this.dialog != null)
				post(new WeiboUserAttentionRunnable(this));
		} else if ((((Integer) tag).intValue() == R.string.weibotimeline_attention)) {
			UiHelper.showToast(getContext(), getContext().getString(
					R.string.weibotimeline_attention_failed), Gravity.BOTTOM);
		} else if ((((Integer) tag).intValue() == R.string.weibotimeline_unattention)) {
			UiHelper.showToast(getContext(), getContext().getString(
					R.string.weibotimeline_unattention_failed), Gravity.BOTTOM);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			this.avatarView = ((ImageView) findViewById(R.id.thumbnail));
			this.nameView = ((TextView) findViewById(R.id.username));
			this.sourceView = ((TextView) findViewById(R.id.fromsource));
			this.timeView = ((TimeTextView) findViewById(R.id.publishtime));
			this.moreOptionView = findViewById(R.id.moreoption);
			WeiboUserClickListener clickListener = new WeiboUserClickListener(this);
			if (this.moreOptionView != null) {
				this.moreOptionView.setOnClickListener(clickListener);
			}
			if (this.avatarView != null) {
				this.avatarView.setOnClickListener(clickListener);
			}
		}
	}

	@Override
	public void onSuccess(Object tag, Object data) {
		// Mirrors onFailed: the more tag posts a WeiboUserUnattentionRunnable when a dialog
		// exists, and the attention and unattention ids show success toasts.
		if ((((Integer) tag).intValue() == R.id.more)) {
			if (this.dialog != null)
				post(new WeiboUserUnattentionRunnable(this));
		} else if ((((Integer) tag).intValue() == R.string.weibotimeline_attention)) {
			UiHelper.showToast(getContext(), getContext().getString(
					R.string.weibotimeline_attention_success), Gravity.BOTTOM);
		} else if ((((Integer) tag).intValue() == R.string.weibotimeline_unattention)) {
			UiHelper.showToast(getContext(), getContext().getString(
					R.string.weibotimeline_unattention_success), Gravity.BOTTOM);
		}
	}
}
