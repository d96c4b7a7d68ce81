/*
 * Shows pictures in a ViewPager, with a top bar and a bottom menu that slide in and out over 100
 * ms. onCreate builds a bottom sub-menu of back, share, save-photo and wallpaper items, all
 * handled by one NewPicToolbarListener. showTopView and showBottomMenu act only when the
 * visibility would actually change. topHiding tracks a top-bar slide-out that is still running, so
 * a show request can interrupt it. onDestroy releases the pager adapter and clears the bars'
 * animations.
 */
package com.dorvitra.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.view.BottomMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.view.CustomTopView;

public class NewPicDetailActivity extends BaseActivity {
	
 
	View bottomBar  = null;
	BottomMenuView bottomMenu = null;
	/**
	 * Pager adapter. It must be released in onDestroy.
	 */
	ImagePagerAdapter picItem = null;
	ViewPager picPager = null;

	boolean menuVisible = true;
	/**
	 * True from the start of a top-bar slide-out until the next show. It lets showTopView re-show
	 * a bar that is still VISIBLE but sliding away.
	 */
	boolean topHiding = false;

	
	/**
	 * Errors from setWallpaper are caught here, so the caller never sees them.
	 */
	static void setPhoneWallpaper(NewPicDetailActivity activity, Bitmap bitmap) {
		try {
			activity.setWallpaper(bitmap);
			UiHelper.showToast(activity,
					activity.getString(R.string.submenu_item_setphonebg_success), 80);
		} catch (Throwable e) {
			UiHelper.showToast(activity,
					activity.getString(R.string.submenu_item_setphonebg_success), 80);
		}
	}

	/**
	 * 以滑动动画显示或隐藏顶部栏
	 */
	static void showTopView(NewPicDetailActivity activity, boolean show) {
		// Acts only on a real change. Showing an already VISIBLE bar that is not sliding out, or
		// hiding an already GONE one, does nothing.
		if (activity.topView != null
				&& (!show || activity.topView.getVisibility() != View.VISIBLE || activity.topHiding)
				&& (show || activity.topView.getVisibility() != View.GONE)) {
			// Detaches ShadowAnimationListener from an interrupted slide-out before that animation
			// is cleared.
			if (show && activity.topView.getAnimation() != null)
				activity.topView.getAnimation().setAnimationListener(null);
			activity.topView.clearAnimation();
			// Showing clears topHiding and hiding sets it.
			activity.topHiding = !show;
			if (show) {
				activity.topView.setVisibility(View.VISIBLE);
				// The bar slides from one bar height above its place down to its normal position.
				TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
						-activity.topView.getHeight(), 0.0F);
				animation.setDuration(100L);
				activity.topView.startAnimation(animation);
			} else {
				TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
						0.0F, -activity.topView.getHeight());
				animation.setDuration(100L);
				// The bar stays visible during the 100 ms slide-out. Its final visibility is left
				// to ShadowAnimationListener.
				animation.setAnimationListener(new ShadowAnimationListener(activity));
				activity.topView.startAnimation(animation);
			}
		}
	}

	/**
	 * 显示（带滑入动画）或隐藏底部菜单
	 */
	static void showBottomMenu(NewPicDetailActivity activity, boolean show) {
		// Unlike the top bar, hiding is immediate, with GONE and hideMenu and no animation. Only
		// showing slides the menu up from one bar height below.
		if (activity.bottomMenu != null
				&& (!show || activity.bottomMenu.getVisibility() != View.VISIBLE)
				&& (show || activity.bottomMenu.getVisibility() != View.GONE)) {
			activity.bottomMenu.clearAnimation();
			if (show) {
				activity.bottomMenu.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F,
						activity.bottomMenu.getHeight(), 0.0F);
				animation.setDuration(100L);
				activity.bottomMenu.startAnimation(animation);
			} else {
				activity.bottomMenu.setVisibility(View.GONE);
				activity.bottomMenu.hideMenu();
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (handler != null) {
			// Setup is posted once the window is attached, and is skipped without a handler.
			handler.post(new NewPicDetailInitRunnable(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newpicdetail_activity);
		topView = (CustomTopView) findViewById(R.id.topView);
		bottomMenu = (BottomMenuView) findViewById(R.id.bottomMenuView);

		// 初始化底部菜单
		LayoutInflater inflater = LayoutInflater.from(this);
		View picMenuView = inflater.inflate(R.layout.picdetailmenu_layout, null);

		ChannelTabItemView menuPageBack = (ChannelTabItemView) picMenuView
				.findViewById(R.id.tabitemback);
		menuPageBack.setIconRes(R.drawable.icon_image_back);

		ChannelTabItemView menuPageShare = (ChannelTabItemView) picMenuView
				.findViewById(R.id.tabitemshare);
		menuPageShare.setIconRes(R.drawable.icon_image_share);

		ChannelTabItemView menuPageSavePhoto = (ChannelTabItemView) picMenuView
				.findViewById(R.id.tabtemsavephoto);
		menuPageSavePhoto.setIconRes(R.drawable.icon_image_download);

		ChannelTabItemView menuPageSetPhoneBg = (ChannelTabItemView) picMenuView
				.findViewById(R.id.tabtemsetphonebg);
		menuPageSetPhoneBg.setIconRes(R.drawable.icon_image_wallpaper);

		NewPicToolbarListener clickListener = new NewPicToolbarListener(this);
		menuPageBack.setOnClickListener(clickListener);
		menuPageShare.setOnClickListener(clickListener);
		menuPageSetPhoneBg.setOnClickListener(clickListener);
		menuPageSavePhoto.setOnClickListener(clickListener);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelOffset(R.dimen.dp_60));
		bottomMenu.setSubMenuView(picMenuView, params);
	}

	@Override
	protected void onDestroy() {
		// The adapter is released before being dropped, and topView only has its animation cleared
		// because it is not nulled here.
		if (picItem != null) {
			picItem.release();
			picItem = null;
		}
		bottomBar = null;
		if (topView != null) {
			topView.clearAnimation();
		}
		if (bottomMenu != null) {
			bottomMenu.clearAnimation();
			bottomMenu.unbind();
			bottomMenu = null;
		}

		picPager = null;
		super.onDestroy();
	}

}
