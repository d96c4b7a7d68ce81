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

/**
 * Bottom bar of a weibo message with repost, comment and favorite entries. Click listeners and the
 * favorite tag go on each text view's parent, so the parent is the click target.
 */
public class WeiboMessageBottomView extends RelativeLayout {
	private TextView repostCountView;
	private TextView commentCountView;
	private TextView favoriteView;
	private ImageView commentArrowImage;
	private TextView commentArrowText;

	public WeiboMessageBottomView(Context paramContext) {
		super(paramContext);
	}

	public WeiboMessageBottomView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public WeiboMessageBottomView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	/**
	 * Unlike bindMessage, this always shows the converted number, even for zero, and never falls
	 * back to the repost label.
	 */
	public final void setRepostCount(int paramInt)
	{
		if (this.repostCountView != null)
			this.repostCountView.setText(WeiboTimeLineUtility.convertCommentCount(paramInt));
	}

	/**
	 * paramBoolean shows the comment-arrow block and copies the comment text into it.
	 */
	public final void bindMessage(WeiboMessage paramWeiboMessage, View.OnClickListener paramOnClickListener, boolean paramBoolean)
	{
		if (paramWeiboMessage == null) {
			return;
		}
		if (this.repostCountView != null) {
			// A count of zero or less shows the action label in place of a number.
			if (paramWeiboMessage.getRepostCount() > 0)
				this.repostCountView.setText(WeiboTimeLineUtility.convertCommentCount(paramWeiboMessage.getRepostCount()));
			else {
				this.repostCountView.setText(R.string.weibotimeline_repost);
			}
			((View)this.repostCountView.getParent()).setOnClickListener(paramOnClickListener);
		}

		if (this.commentCountView != null) {
			if (paramWeiboMessage.getCommentCount() > 0)
				this.commentCountView.setText(WeiboTimeLineUtility.convertCommentCount(paramWeiboMessage.getCommentCount()));
			else {
				this.commentCountView.setText(R.string.weibotimeline_comment);
			}
			((View)this.commentCountView.getParent()).setOnClickListener(paramOnClickListener);
		}

		// When paramBoolean is false, the arrow block keeps the visibility it already had.
		if (paramBoolean) {
			if (this.commentArrowImage != null) {
				((View)this.commentArrowImage.getParent()).setVisibility(View.VISIBLE);
			}
			if (this.commentArrowText != null) {
				// This copies what commentCountView shows right now, so it must run after the
				// comment count is set above. That is either the number or the comment label.
				this.commentArrowText.setText(commentCountView == null ? "" : this.commentCountView.getText());
			}
		}

		// The parent's tag holds the string id of the action a click would perform. It is
		// unfavorite when the message is already favorited, and favorite otherwise.
		// WeiboMessageView.favorite acts only on these two ids.
		if (this.favoriteView != null) {
			((View)this.favoriteView.getParent()).setTag(Integer.valueOf(paramWeiboMessage.getIsFavorited() ? R.string.weibotimeline_unfavorite : R.string.weibotimeline_favorite));
			this.favoriteView.setText(!paramWeiboMessage.getIsFavorited() ? R.string.weibotimeline_favorite : R.string.weibotimeline_unfavorite);
			// The heart icon is looked up on every call rather than cached in a field.
			ImageView localImageView = (ImageView)findViewById(R.id.favoriteImge);
			if (localImageView != null)
				localImageView.setImageResource( paramWeiboMessage.getIsFavorited() ? R.drawable.btn_weibo_like_sel : R.drawable.btn_weibo_like_nor);
			((View)this.favoriteView.getParent()).setOnClickListener(paramOnClickListener);
		}
	}
	/**
	 * Applies the same tag, label and icon rule as bindMessage, so all three stay consistent. The
	 * click listener is left as it is.
	 */
	public final void setFavorited(boolean paramBoolean)
	{
		if (this.favoriteView != null) {
			((View)this.favoriteView.getParent()).setTag(Integer.valueOf(paramBoolean ? R.string.weibotimeline_unfavorite : R.string.weibotimeline_favorite));
			this.favoriteView.setText(!paramBoolean ? R.string.weibotimeline_favorite : R.string.weibotimeline_unfavorite);
			ImageView localImageView = (ImageView)findViewById(R.id.favoriteImge);
			if (localImageView != null)
				localImageView.setImageResource(paramBoolean ? R.drawable.btn_weibo_like_sel : R.drawable.btn_weibo_like_nor);
		}
	}

	public final void setCommentCount(int paramInt) {
		if (this.commentCountView != null)
			this.commentCountView.setText(WeiboTimeLineUtility.convertCommentCount(paramInt));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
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
