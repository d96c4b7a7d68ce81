/*
 * Shows the full text of one news article. onCreate builds a bottom sub-menu of back, share and
 * font-size items sharing one NewDetailToolbarListener. loadDetail requests the article by docId,
 * which also serves as the request tag. A NewsDetail result is stored, the newsItem is recorded as
 * read, and NewDetailBinder is posted to the handler. Any other result goes to RequestError, which
 * posts NewDetailLoadRunnable to emptyView.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.RecordCache;
import com.dorvitra.android.model.NewsDetail;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.view.BottomMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.view.ScaleHtmlTextView;
import com.dorvitra.android.view.ScaleTextView;
import com.dorvitra.android.widget.MREmptyView;

public class NewDetailActivity extends BaseActivity implements AsyncRequest {
	
	ScaleTextView titleView = null, sourceView = null,
			dateView = null, replyCountView = null;
	ScaleHtmlTextView contentView = null;
	ImageView imageView = null, coverImageView = null;

	BottomMenuView bottomMenu = null;
	/**
	 * Holds the article set by RequestComplete.
	 */
	NewsDetail detailData = null;
	int fontSizeLevel = 0;
	/**
	 * List entry for the article. When set, it is added to RecordCache after a successful load.
	 */
	NewsItem newsItem = null;

	
	/**
	 * 加载新闻全文
	 */
	static void loadDetail(NewDetailActivity activity, String docId) {
		activity.setEmptyViewVisible(false);
		activity.showProgressBar();
		// The docId is URL-encoded into the address, and the raw docId is passed as the request
		// tag.
		NewsWebApi.requestNewsDetail(String.format("%snc/article/%s/full.html",
				"http://c.m.163.com/", StringUtil.encode(docId)), activity, docId);
	}

	/**
	 * Each view is null-checked, since onDestroy nulls them.
	 */
	static void refreshFontSize(NewDetailActivity activity) {
		if (activity.titleView != null) {
			activity.titleView.updateTextSize();
		}
		if (activity.contentView != null) {
			activity.contentView.updateTextSize();
		}
		if (activity.sourceView != null) {
			activity.sourceView.updateTextSize();
		}
		if (activity.dateView != null) {
			activity.dateView.updateTextSize();
		}
		if (activity.replyCountView != null) {
			activity.replyCountView.updateTextSize();
		}
	}

	@Override
	public void RequestComplete(Object sender, Object obj) {
		// The progress bar is closed before the destroyed check, so it never stays up.
		closeProgressBar();
		if (isActivityDestroyed())
			return;

		// A null or non-NewsDetail result is treated as an error with code 0.
		if (obj != null && (obj instanceof NewsDetail)) {
			detailData = (NewsDetail) obj;
			if (newsItem != null) {// 保存已阅读新闻
				// "notify_newitem_changed" is sent only when RecordCache.add returns true, so an
				// article already recorded sends nothing.
				if (RecordCache.INSTANCE.add(newsItem)) {
					ObserverManager.getInstance().notify(
							"notify_newitem_changed", null,
							newsItem);// 已阅读新闻改变
				}
			}

			if (handler != null) {
				// Binding is posted to the handler after the result is stored, so NewDetailBinder
				// sees detailData.
				handler.post(new NewDetailBinder(this));
			}
		} else {
			RequestError(sender, 0, null);
		}
	}

	@Override
	public void RequestError(Object sender, int errCode, String errMsg) {
		closeProgressBar();
		if (isActivityDestroyed())
			return;
		if (emptyView != null) {
			// Runs NewDetailLoadRunnable from the empty view, only when emptyView was found in
			// onCreate.
			emptyView.post(new NewDetailLoadRunnable(this));
		}
	}

	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null) {
			// Initialization waits for window attachment and is skipped without a handler.
			handler.post(new NewDetailInitializer(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_activity);
		
		// 初始化底部菜单
		emptyView = (MREmptyView) findViewById(R.id.emptyView);
		bottomMenu = (BottomMenuView) findViewById(R.id.bottomMenuView);
		LayoutInflater inflater = LayoutInflater.from(this);
		View subMenuView = inflater.inflate(R.layout.newdetailmenu_layout, null);

		ChannelTabItemView menuPageBack = (ChannelTabItemView) subMenuView
				.findViewById(R.id.tabitemback);
		menuPageBack.setIconRes(R.drawable.btn_text_panel_back);

		ChannelTabItemView menuPageShare = (ChannelTabItemView) subMenuView
				.findViewById(R.id.tabitemshare);
		menuPageShare.setIconRes(R.drawable.btn_weibo_forward);

		ChannelTabItemView menuPageFontSize = (ChannelTabItemView) subMenuView
				.findViewById(R.id.tabitemlfontsize);
		menuPageFontSize.setIconRes(R.drawable.btn_text_panel_zoom);

		NewDetailToolbarListener clickListener = new NewDetailToolbarListener(this);
		menuPageBack.setOnClickListener(clickListener);
		menuPageShare.setOnClickListener(clickListener);
		menuPageFontSize.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.dp_60));
		bottomMenu.setSubMenuView(subMenuView, params);
	}

	@Override
	protected void onDestroy() {
		// The bottom menu is unbound and its animation cleared before the reference is dropped.
		if (bottomMenu != null) {
			bottomMenu.unbind();
			bottomMenu.clearAnimation();
			bottomMenu = null;
		}

		replyCountView = null;
		newsItem = null;
		titleView = null;
		contentView = null;
		imageView = null;
		sourceView = null;
		coverImageView = null;
		detailData = null;
		dateView = null;

		super.onDestroy();
	}
}
