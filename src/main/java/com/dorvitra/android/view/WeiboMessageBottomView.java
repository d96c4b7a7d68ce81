/*
 * Action bar under a message that shows repost and comment counts, a favorite toggle and an
 * optional comment-arrow block. onFinishInflate finds the children once. bindMessage fills them
 * from a WeiboMessage and puts one click listener on each item's parent container. setRepostCount,
 * setCommentCount and setFavorited update single items afterwards. Each child is optional and is
 * skipped when absent.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.share.weibo.model.WeiboTimeLineUtility;
import com.dorvitra.android.R;

public class WeiboMessageBottomView extends RelativeLayout {
	private TextView repostCountView;
	private TextView commentCountView;
	private TextView favoriteView;
	private ImageView commentArrowImage;
	private TextView commentArrowText;

	public WeiboMessageBottomView(Context context) {
		super(context);
	}

	public WeiboMessageBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiboMessageBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Unlike bindMessage, a count of zero is still formatted through convertCommentCount rather
	 * than replaced by the repost label.
	 */
	public final void setRepostCount(int repostCount)
	{
		if (this.repostCountView != null)
			this.repostCountView.setText(WeiboTimeLineUtility.convertCommentCount(repostCount));
	}

	/**
	 * showCommentArrow shows the comment-arrow block and copies the comment text into it.
	 */
	public final void bindMessage(WeiboMessage message, View.OnClickListener clickListener, boolean showCommentArrow)
	{
		if (message == null) {
			return;
		}
		if (this.repostCountView != null) {
			// Only a positive count is shown as a number; zero or a negative count shows the
			// repost label text instead.
			if (message.getRepostCount() > 0)
				this.repostCountView.setText(WeiboTimeLineUtility.convertCommentCount(message.getRepostCount()));
			else {
				this.repostCountView.setText(R.string.weibotimeline_repost);
			}
			((View)this.repostCountView.getParent()).setOnClickListener(clickListener);
		}

		if (this.commentCountView != null) {
			if (message.getCommentCount() > 0)
				this.commentCountView.setText(WeiboTimeLineUtility.convertCommentCount(message.getCommentCount()));
			else {
				this.commentCountView.setText(R.string.weibotimeline_comment);
			}
			((View)this.commentCountView.getParent()).setOnClickListener(clickListener);
		}

		// When showCommentArrow is false, the arrow block keeps the visibility it already had.
		if (showCommentArrow) {
			if (this.commentArrowImage != null) {
				((View)this.commentArrowImage.getParent()).setVisibility(View.VISIBLE);
			}
			if (this.commentArrowText != null) {
				// Copies the comment item's text as just set above, so the arrow shows either the
				// formatted count or the comment label. Without a comment view it shows an empty
				// string.
				this.commentArrowText.setText(commentCountView == null ? "" : this.commentCountView.getText());
			}
		}

		// The parent's tag holds the string id of the action a click should perform next: the
		// unfavorite id when already favorited, otherwise the favorite id. These are the same ids
		// that WeiboMessageView.favorite accepts. The text and icon show the current state.
		if (this.favoriteView != null) {
			((View)this.favoriteView.getParent()).setTag(Integer.valueOf(message.getIsFavorited() ? R.string.weibotimeline_unfavorite : R.string.weibotimeline_favorite));
			this.favoriteView.setText(!message.getIsFavorited() ? R.string.weibotimeline_favorite : R.string.weibotimeline_unfavorite);
			// The icon is looked up by id on every call instead of being cached in
			// onFinishInflate.
			ImageView favoriteImage = (ImageView)findViewById(R.id.favoriteImge);
			if (favoriteImage != null)
				favoriteImage.setImageResource( message.getIsFavorited() ? R.drawable.btn_weibo_like_sel : R.drawable.btn_weibo_like_nor);
			((View)this.favoriteView.getParent()).setOnClickListener(clickListener);
		}
	}
	/**
	 * Applies the same tag, text and icon rules as the favorite part of bindMessage, but leaves
	 * the click listener untouched.
	 */
	public final void setFavorited(boolean favorited)
	{
		if (this.favoriteView != null) {
			((View)this.favoriteView.getParent()).setTag(Integer.valueOf(favorited ? R.string.weibotimeline_unfavorite : R.string.weibotimeline_favorite));
			this.favoriteView.setText(!favorited ? R.string.weibotimeline_favorite : R.string.weibotimeline_unfavorite);
			ImageView favoriteImage = (ImageView)findViewById(R.id.favoriteImge);
			if (favoriteImage != null)
				favoriteImage.setImageResource(favorited ? R.drawable.btn_weibo_like_sel : R.drawable.btn_weibo_like_nor);
		}
	}

	public final void setCommentCount(int commentCount) {
		if (this.commentCountView != null)
			this.commentCountView.setText(WeiboTimeLineUtility.convertCommentCount(commentCount));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			this.repostCountView = ((TextView) findViewById(R.id.repostCount));
			this.commentCountView = ((TextView) findViewById(R.id.commentCount));
			this.favoriteView = ((TextView) findViewById(R.id.favorite));
			this.commentArrowImage = ((ImageView) findViewById(R.id.commentarrowImage));
			this.commentArrowText = ((TextView) findViewById(R.id.commentarrowText));
		}
	}
}
