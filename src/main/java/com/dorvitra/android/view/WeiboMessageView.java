/*
 * Shows one message. onFinishInflate finds the optional children and wires the video grid, link
 * touch handling, and the item click and long-click listeners. bindMessage then copies a
 * WeiboMessage into the user header, text, retweet text, bottom bar, video grid and images, and
 * keeps the message for later calls. As an IWeiboCallback it receives the results of favorite
 * requests, which the requesting flag guards, and showFavoriteResult pushes the new state to the
 * model and the bottom bar. onDetachedFromWindow releases the video adapter and drops the message.
 */
package com.dorvitra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.libs.share.weibo.IWeiboCallback;
import com.android.libs.share.weibo.WeiboOpt;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.share.weibo.model.LinkTextClickListener;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.android.libs.share.weibo.model.WeiboMessageType;
import com.android.libs.share.weibo.model.WeiboVideo;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.StringUtil;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.adapter.VideoAdapter;
import com.dorvitra.android.imageoptions.DisplayOptions;
import com.dorvitra.android.widget.DialogBuilder;
import com.dorvitra.android.widget.OtherGridView;

import java.util.ArrayList;

public class WeiboMessageView extends LinearLayout implements IWeiboCallback
{
	/**
	 * Package-visible. It is null until bindMessage runs and again after detach, and favorite, the
	 * refresh methods and setRetweetClickListener read it.
	 */
	WeiboMessage message = null;
	private WeiboUserView userView = null;
	private TextView contentView = null;
	private TextView retweetContentView = null;
	WeiboMessageBottomView bottomView = null;
	private WeiboMessageMutableImage mutableImageView = null;
	private ImageView singleImageView = null;
	private LinkTextClickListener linkClickListener = null;
	VideoAdapter videoAdapter = null;
	DialogBuilder dialog = null;
	private OtherGridView videoGrid;
	/**
	 * True while a favorite request is in flight. favorite sets it, and its early exits, onSuccess
	 * and onFailed clear it, so a second tap before a reply is ignored.
	 */
	private boolean requesting = false;

	public WeiboMessageView(Context context)
	{
		super(context);
	}

	public WeiboMessageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Called from onSuccess: shows a toast with the outcome, records the new state on the message,
	 * and posts a WeiboMessageCallbackRunnable to the bottom bar's queue so the bar update runs
	 * later on the UI thread.
	 */
	private void showFavoriteResult(boolean favorited)
	{
		UiHelper.showToast(getContext(), getContext().getString(favorited ? R.string.weibo_collectionsuccess_msg : R.string.weibo_uncollectionsuccess_msg), Gravity.BOTTOM);
		if (this.message != null) {
			this.message.setIsFavorited(favorited);
		}
		if (this.bottomView != null)
			this.bottomView.post(new WeiboMessageCallbackRunnable(this, favorited));
	}

	public final void refreshRepostCount()
	{
		if ((this.bottomView != null) && (this.message != null))
			this.bottomView.setRepostCount(this.message.getRepostCount());
	}

	/**
	 * actionResId is the favorite or unfavorite string id, and it is also sent as the request tag
	 * that onSuccess and onFailed compare. The message must already be bound, since its id is
	 * read. A missing network or WeiboOpt clears requesting and returns.
	 */
	public final void favorite(int actionResId)
	{
		if (this.requesting) {
			return;
		}
		this.requesting = true;
		if (!NetworkUtil.checkRealNetwork()) {
			UiHelper.showConnectError();
			this.requesting = false;
			return;
		}

		WeiboOpt weiboOpt = WeiboOptFactory.getWeiboFactory().getWeiboOpt(Utility.getWeiboType());
		if (weiboOpt == null) {
			this.requesting = false;
			return;
		}

		if (actionResId == R.string.weibotimeline_unfavorite)
			weiboOpt.destroyFavorite(this.message.getId(), this, R.string.weibotimeline_unfavorite);
		else if (actionResId == R.string.weibotimeline_favorite)
			weiboOpt.creatFavorite(this.message.getId(), this, R.string.weibotimeline_favorite);
	}

	/**
	 * messageType picks the image layout: WeiboMessage_ContentSingleImage is a single own image,
	 * WeiboMessage_ContentMutableImage own thumbnails, WeiboMessage_RetweetedContentSingleImage a
	 * single retweet image, WeiboMessage_RetweetedContentMutableImage retweet thumbnails. Other
	 * values bind no images. showCommentArrow is forwarded to the bottom bar.
	 */
	public final void bindMessage(int messageType, WeiboMessage message, boolean showCommentArrow)
	{
		if (message == null)
			return;
		// Stored before the children are bound; the listeners created below get this view rather
		// than the message.
		this.message = message;
		if (this.contentView != null) {
			if (StringUtil.stringIsEmpty(this.message.getText())) {
				this.contentView.setVisibility(View.GONE);
			} else {
				this.contentView.setVisibility(View.VISIBLE);
				this.contentView.setText(this.message.getListViewSpannableString(false));
			}
		}
		if (this.userView != null) {
			this.userView.bindUser(this.message.getUser(), this.message.getSource(), this.message.getCreateDate());
		}
		if (this.bottomView != null) {
			this.bottomView.bindMessage(this.message, new WeiboMessageActionListener(this), showCommentArrow);
		}
		if (this.retweetContentView != null)
		{
			// Without a retweeted message, the retweet text view is left as it was, neither hidden
			// nor cleared.
			if ((this.message != null) && (this.message.getRetweetedWeibo() != null)) {
				if (StringUtil.stringIsEmpty(this.message.getRetweetedWeibo().getText())) {
					this.retweetContentView.setVisibility(View.GONE);
				}
				else {
					this.retweetContentView.setVisibility(View.VISIBLE);
					this.retweetContentView.setText(this.message.getRetweetedWeibo().getListViewSpannableString(true));
				}
			}
		}

		// videoAdapter is created only when videoGrid was found, so videoGrid is non-null here.
		if (this.videoAdapter != null) {
			if (message.getIsVideoUrlReady()) {
				this.videoGrid.setVisibility(View.VISIBLE);
				// Videos are copied into a new list before the adapter gets them. When the URLs
				// are not ready, the grid hides and the adapter gets null.
				this.videoAdapter.setVideos(new ArrayList<>(message.getWeiboVideos()));
			} else {
				this.videoGrid.setVisibility(View.GONE);
				this.videoAdapter.setVideos(null);
			}
		}
		// The single-image types load the first own or retweeted image URL into singleImageView
		// with a matching click listener. The mutable types pass the thumbnail or retweet URL list
		// to the three-slot block.
		if (messageType == WeiboMessageType.WeiboMessage_ContentSingleImage) {
			if (this.singleImageView != null) {
				this.singleImageView.setOnClickListener(new WeiboImageClickListener(this));
				ImageLoader.getInstance().displayImage(this.message.getImageUrl(0), this.singleImageView, DisplayOptions.imageOptions());
			}
		} else if (messageType == WeiboMessageType.WeiboMessage_ContentMutableImage) {
			if (this.mutableImageView != null) {
				this.mutableImageView.bindImages(this.message.getThumbnails(), new WeiboImageTagClickListener(this));
			}
		} else if (messageType == WeiboMessageType.WeiboMessage_RetweetedContentSingleImage) {
			if (this.singleImageView != null) {
				this.singleImageView.setOnClickListener(new RetweetImageClickListener(this));
				ImageLoader.getInstance().displayImage(this.message.getRetweetImageUrl(0), this.singleImageView, DisplayOptions.imageOptions());
			}
		} else if (messageType == WeiboMessageType.WeiboMessage_RetweetedContentMutableImage) {
			if (this.mutableImageView != null)
				this.mutableImageView.bindImages(this.message.getRetweetUrls(), new RetweetImageTagClickListener(this));
		}
	}

	/**
	 * Opens the send form only when there is a message, a context and a real network. The dialog
	 * layout's root must be a SendWeiboMessageView, and setupSendForm receives this view along
	 * with the message. Any Throwable while building or showing the dialog is swallowed, leaving
	 * no dialog.
	 */
	public final void showSendDialog(Context context, int sendType, WeiboMessage message, String commentId)
	{
		if ((message == null) || (context == null)) {
			return;
		}
		if (!NetworkUtil.checkRealNetwork()) {
			UiHelper.showConnectError();
			return;
		}
		try
		{
			DialogBuilder dialogBuilder = new DialogBuilder(context, R.layout.dialog_sendweibomessage_layout);
			dialogBuilder.setWidth(Utility.getWidth());
			SendWeiboMessageView sendView = (SendWeiboMessageView)dialogBuilder.getView();
			if (sendView != null) {
				sendView.setupSendForm(dialogBuilder, sendType, this, message, commentId);
			}
			dialogBuilder.showSendDialog().show();
		}
		catch (Throwable ignored) {
		}
	}

	/**
	 * Needs an adapter, a grid and at least one video. The grid becomes visible at once, while the
	 * list is handed over through a WeiboRetweetListRunnable posted to the grid.
	 */
	public final void showVideos(ArrayList<WeiboVideo> videos) {
		if ((this.videoAdapter != null) && (this.videoGrid != null) && (videos != null) && (videos.size() > 0)) {
			this.videoGrid.setVisibility(View.VISIBLE);
			this.videoGrid.post(new WeiboRetweetListRunnable(this, videos));
		}
	}

	public final void refreshCommentCount() {
		if ((this.bottomView != null) && (this.message != null))
			this.bottomView.setCommentCount(this.message.getCommentCount());
	}

	public final WeiboMessage getMessage()
	{
		return this.message;
	}

	/**
	 * Does nothing until a message is bound, or when the layout lacks the retweetcontent view.
	 */
	public final void setRetweetClickListener()
	{
		View retweetView = findViewById(R.id.retweetcontent);

		if ((this.message == null) || (retweetView == null)) {
			return;
		}
		retweetView.setOnClickListener(new RetweetClickListener(this));
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The adapter is released and the dialog dismissed before the references are dropped.
		if (this.videoAdapter != null) {
			this.videoAdapter.release();
			this.videoAdapter = null;
		}
		UiHelper.dismissPopup(this.dialog);
		// After this, refreshRepostCount and refreshCommentCount do nothing until bindMessage runs
		// again. videoAdapter stays null, because onFinishInflate does not run again.
		this.message = null;
		this.linkClickListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onFailed(Object tag)
	{
		// tag must be an Integer, as favorite sends. Tags other than the two favorite ids show no
		// toast but still clear requesting.
		if ((((Integer)tag).intValue() == R.string.weibotimeline_unfavorite))
			UiHelper.showToast(getContext(), getContext().getString(R.string.weibo_uncollectionerror_msg), Gravity.BOTTOM);
		else if ((((Integer)tag).intValue() == R.string.weibotimeline_favorite)) {
			UiHelper.showToast(getContext(), getContext().getString(R.string.weibo_collectionerror_msg), Gravity.BOTTOM);
		}
		this.requesting = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			this.userView = ((WeiboUserView)findViewById(R.id.weibouserveiw));
			this.contentView = ((TextView)findViewById(R.id.content));
			this.retweetContentView = ((TextView)findViewById(R.id.retweetcontent));
			this.bottomView = ((WeiboMessageBottomView)findViewById(R.id.weibbottomveiw));
			this.videoGrid = ((OtherGridView)findViewById(R.id.videoView));
			this.mutableImageView = ((WeiboMessageMutableImage)findViewById(R.id.weiboMessageMutableImage));
			this.singleImageView = ((ImageView)findViewById(R.id.singleimag));
			// One LinkTextClickListener serves as the touch listener for both the content and
			// retweet text views.
			this.linkClickListener = new LinkTextClickListener();
			if (this.videoGrid != null) {
				this.videoAdapter = new VideoAdapter();
				this.videoGrid.setOnItemClickListener(new WeiboVideoItemClickListener(this));
				this.videoGrid.setAdapter(this.videoAdapter);
			}
			if (this.contentView != null) {
				this.contentView.setOnTouchListener(this.linkClickListener);
			}
			if (this.retweetContentView != null) {
				this.retweetContentView.setOnTouchListener(this.linkClickListener);
			}
			setOnClickListener(new WeiboDetailClickListener(this));
			setOnLongClickListener(new WeiboLongClickListener(this));
		}
	}

	@Override
	public void onSuccess(Object tag, Object data)
	{
		// Success with the unfavorite id records the message as unfavorited, and the favorite id
		// records it as favorited. requesting is cleared for any tag.
		if ((((Integer)tag).intValue() == R.string.weibotimeline_unfavorite)) {
			showFavoriteResult(false);
		} else if ((((Integer)tag).intValue() == R.string.weibotimeline_favorite)) {
			showFavoriteResult(true);
		}
		this.requesting = false;
	}
}
