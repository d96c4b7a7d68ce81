/*
 * Shows one health item in detail. onCreate builds a bottom sub-menu of back, share and font-size
 * items that share one HealthDetailClickListener. loadDetail hides the empty view, shows progress
 * and requests the item. A NewsMessage result is stored and HealthDetailUpdater is posted to the
 * handler, while any other result goes through RequestError, which posts HealthDetailRefresher to
 * the empty view.
 */
package com.dorvitra.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.libs.net.AsyncRequest;
import com.android.libs.utils.StringUtil;
import com.dorvitra.android.NewsWebApi;
import com.dorvitra.android.R;
import com.dorvitra.android.model.NewsMessage;
import com.dorvitra.android.view.BottomMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.view.ScaleHtmlTextView;
import com.dorvitra.android.view.ScaleTextView;

public class HealthDetailActivity extends BaseActivity implements AsyncRequest {
	
	ScaleTextView titleView = null,sourceView = null,dateView = null;
	ScaleHtmlTextView contentView = null;
	ImageView imageView = null;

	/**
	 * Set by RequestComplete before HealthDetailUpdater runs, and cleared in onDestroy.
	 */
	NewsMessage detailData = null;
	int fontSizeLevel = 0;

	
	BottomMenuView bottomMenu = null;

	
	/**
	 * 加载指定分类下的详情
	 */
	static void loadDetail(HealthDetailActivity activity, String category, String id) {
		// The request address is built from the category and the URL-encoded id, and the request
		// tag is 0.
		activity.setEmptyViewVisible(false);
		activity.showProgressBar();
		NewsWebApi.requestHealthDetail(String.format(" http://www.tngou.net/api/%s/show?id=%s",
				category, StringUtil.encode(id)), activity, 0);
	}

	/**
	 * Each view is null-checked because onDestroy nulls them.
	 */
	static void refreshFontSize(HealthDetailActivity activity) {
		if (activity.titleView != null) {
			activity.titleView.updateTextSize();
		}
		if (activity.sourceView != null) {
			activity.sourceView.updateTextSize();
		}
		if (activity.dateView != null) {
			activity.dateView.updateTextSize();
		}
		if (activity.contentView != null) {
			activity.contentView.updateTextSize();
		}
	}

	@Override
	public void RequestComplete(Object sender, Object obj) {
		// The progress bar is closed before the destroyed check, so it is dismissed even for a
		// finished screen.
		closeProgressBar();
		if (isActivityDestroyed())
			return;

		// A null or non-NewsMessage result is treated as an error with code 0.
		if (obj != null && (obj instanceof NewsMessage)) {
			detailData = (NewsMessage) obj;
			if (handler != null) {
				handler.post(new HealthDetailUpdater(this));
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
		// The retry or empty state is posted to emptyView, so it runs only if that view exists.
		if (emptyView != null) {
			emptyView.post(new HealthDetailRefresher(this));
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null) {
			// Setup waits for window attachment and runs on the handler, so it is skipped when
			// there is no handler.
			handler.post(new HealthDetailInitTask(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthdetail_activity);
		bottomMenu = (BottomMenuView) findViewById(R.id.bottomMenuView);

		// 初始化底部菜单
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

		HealthDetailClickListener clickListener = new HealthDetailClickListener(this);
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
		// unbind and clearAnimation run before the field is nulled, while the view is still
		// reachable.
		if (bottomMenu != null) {
			bottomMenu.unbind();
			bottomMenu.clearAnimation();
			bottomMenu = null;
		}
		titleView = null;
		sourceView = null;
		dateView = null;
		contentView = null;
		imageView = null;
		detailData = null;
		super.onDestroy();
	}

}
