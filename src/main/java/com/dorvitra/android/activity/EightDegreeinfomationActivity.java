/*
 * Runs the main channel screen. A sliding left menu wraps the window content, a bottom tab row
 * picks a channel, and showTab swaps the matching channel fragment into ContentLayout. The static
 * initContent builds the menu and the top and bottom bars, then either handles a push-message
 * intent or warns that the SinaWeibo authorization has expired or will soon expire.
 * onMenuItemClicked turns a click on the weibo tab into one of the two weibo channels. When that
 * account is not authorized, it starts binding and sets menuSwitching, and notify then acts on the
 * bind-result events registered in onCreate.
 */
package com.dorvitra.android.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.libs.share.MRWeibo;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.WeiboOptFactory;
import com.android.libs.utils.AnalyticsHelper;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.NetworkUtil;
import com.android.libs.utils.ObserverManager;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.UiHelper;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.fragment.BaseNewsFragment;
import com.dorvitra.android.fragment.ChannelPagerFragment;
import com.dorvitra.android.fragment.HealthChannelFragment;
import com.dorvitra.android.fragment.NewChannelFragment;
import com.dorvitra.android.fragment.PicChannelFragment;
import com.dorvitra.android.fragment.VideoChannelFragment;
import com.dorvitra.android.fragment.WeiboChannelFragment;
import com.dorvitra.android.view.BottomMenuView;
import com.dorvitra.android.view.ChannelTabItemView;
import com.dorvitra.android.view.CustomTopView;
import com.dorvitra.android.view.LeftView;
import com.dorvitra.android.widget.DialogBuilder;
import com.dorvitra.android.widget.slidingmenu.SlidingMenu;

public class EightDegreeinfomationActivity extends BaseActivity implements MRObserver {
	
	/**
	 * Tapping this view goes to EightDegreeHideTipListener, which initContent attaches.
	 */
	View shadowView;
	/**
	 * Tab item returned by buildMainMenu. onMenuItemClicked swaps its icon to match the weibo
	 * service that is chosen.
	 */
	ChannelTabItemView weiboTabItem = null;

	BottomMenuView bottomMenu = null;
	/**
	 * Fragment now shown in ContentLayout. showTab and releaseResources remove it before dropping
	 * or replacing it.
	 */
	BaseNewsFragment contentFragment = null;
	
	/**
	 * -1 means the preferred weibo tab has not yet been read from config. Each showTab call resets
	 * it to -1.
	 */
	private int favoriteWeiboTab = -1;
	/**
	 * True only while an account bind started by onMenuItemClicked waits for its result. notify
	 * does nothing unless it is set, and clears it once it handles an event.
	 */
	private boolean menuSwitching = false;
	/**
	 * String resource id of the tab now shown, or -1 before the first tab. onMenuItemClicked
	 * ignores a click on this id.
	 */
	int currentTabId = -1;
	/**
	 * Exit dialog built by onBackPressed. Kept so a second back press while it shows is swallowed.
	 */
	Dialog loadingDialog = null;

	
	/**
	 * Static, so it covers every instance: set in onCreate, cleared in onDestroy, and read through
	 * showLoadingPopup.
	 */
	private static boolean alive = false;

	
	/**
	 * 显示指定标签
	 * 
	 * @param nMenuId
	 */
	private void showTab(final int nMenuId) {
		

		// Without a fragment manager nothing can change, so the old fragment and currentTabId stay
		// as they are.
		Bundle args = null;
		FragmentManager fms = getSupportFragmentManager();
		if (fms == null)
			return;

		// 删除之前的Content
		if (contentFragment != null) {
			// executePendingTransactions applies the removal right away, before the replacement
			// below. Any failure is swallowed so the new tab is still tried.
			try {
				FragmentTransaction removeTransaction = fms
						.beginTransaction();
				removeTransaction
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
				removeTransaction.remove(contentFragment);
				removeTransaction.commit();
				fms.executePendingTransactions();
			} catch (Throwable e) {
			}
		}
		

		// Forces the next weibo toggle in onMenuItemClicked to re-read config_favoriteweibo_tab.
		favoriteWeiboTab = -1;
		ChannelPagerFragment fragment = null;
		// An id that matches no branch leaves fragment null, so nothing is added and currentTabId
		// keeps its old value.
		if (R.string.news == nMenuId) {
			fragment = new NewChannelFragment();
		} else if (R.string.health == nMenuId) {
			fragment = new HealthChannelFragment();
		} else if (R.string.video == nMenuId) {
			fragment = new VideoChannelFragment();
		} else if (R.string.pic == nMenuId) {
			fragment = new PicChannelFragment();
		} else if (R.string.weiboinfomation_sina == nMenuId) {
			// Both weibo tabs use WeiboChannelFragment. They differ only in the "titleId" argument
			// and the global weibo type set through Utility.
			fragment = new WeiboChannelFragment();
			Bundle tmpArgs = new Bundle();
			tmpArgs.putInt("titleId", nMenuId);
			args = tmpArgs;
			Utility.setWeiboType(WeiboType.SinaWeibo);
		} else if (R.string.weiboinfomation_tencent == nMenuId) {
			fragment = new WeiboChannelFragment();
			Bundle tmpArgs = new Bundle();
			tmpArgs.putInt("titleId", nMenuId);
			args = tmpArgs;
			Utility.setWeiboType(WeiboType.TencetWeibo);
		}

		if (fragment != null) {
			try {
				// State is updated before the commit, so it holds even if the transaction throws
				// and the error is swallowed.
				currentTabId = nMenuId;
				contentFragment = fragment;
				if (args != null) {
					contentFragment.setArguments(args);
				}

				FragmentTransaction transactionNew = fms.beginTransaction();
				transactionNew.replace(R.id.ContentLayout, contentFragment);
				// commitAllowingStateLoss does not throw when the activity state has already been
				// saved, whereas the plain commit used for removal can.
				transactionNew.commitAllowingStateLoss();
				fms.executePendingTransactions();
			} catch (Throwable e) {

			}
		}
	}

	/**
	 * 初始化侧滑菜单和顶部、底部菜单，处理推送消息或检查新浪微博授权是否即将过期
	 */
	static void initContent(EightDegreeinfomationActivity activity, int tabId) {
		AnalyticsHelper.updateOnlineConfig(activity);
		WeiboFactory.getWeiboFactory().creatWeibo(activity);
		// The menu view is inflated without a parent because setMenu attaches it below.
		LeftView leftView = (LeftView) LayoutInflater.from(activity).inflate(
				R.layout.mainleftview_layout, null);
		if (leftView != null) {
			leftView.loadMenuItems();
		}
		activity.shadowView = activity.findViewById(R.id.shadow);
		activity.shadowView.setOnClickListener(new EightDegreeHideTipListener(activity));

		SlidingMenu menu;
		if (activity != null && leftView != null) {
			menu = new SlidingMenu(activity);
			menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			menu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
			// Example: a screen width of 720 px and dp_132 resolving to 264 px give an offset of
			// 456 px.
			menu.setBehindOffset(Utility.getWidth()
					- activity.getResources().getDimensionPixelOffset(R.dimen.dp_132));
			menu.setFadeDegree(0.0F);
			if (menu.getParent() != null) {
				throw new IllegalStateException(
						"This SlidingMenu appears to already be attached");
			}
			// 将窗口原有内容移入侧滑菜单
			TypedArray array = activity.getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowBackground });
			// Resource id of the theme's windowBackground, or 0 if the theme has none. It goes on
			// decorChild because that view is moved out of the decor view.
			int background = array.getResourceId(0, 0);
			array.recycle();
			ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			ViewGroup decorChild = (ViewGroup) decorView.getChildAt(0);
			decorChild.setBackgroundResource(background);
			// A view can have only one parent, so decorChild must leave the decor view before
			// setContent puts it inside the menu.
			decorView.removeView(decorChild);
			decorView.addView(menu);
			menu.setContent(decorChild);
			menu.setMenu(leftView);
		} else {
			menu = null;
		}
		// Null when the left view could not be inflated. showMenu, toggleMenu and onBackPressed
		// all check for this.
		activity.slidingMenu = menu;

		activity.topView = (CustomTopView) activity.findViewById(R.id.topView);
		activity.bottomMenu = (BottomMenuView) activity.findViewById(R.id.bottomMenuView);
		// buildMainMenu returns the tab selected at start; the tab listener then keeps the
		// highlighted tab here, and the weibo tab's icon follows the selected service.
		activity.weiboTabItem = activity.bottomMenu.buildMainMenu(tabId,
				new EightDegreeChannelTabClickListener(activity));
		activity.topView.setRightClickListener(new EightDegreeRightClickListener(activity));
		activity.topView.setLeftClickListener(new EightDegreeLeftClickListener(activity));

		// A launch flagged "from" = "pushmessage" skips the authorization-expiry check entirely.
		Intent intent = activity.getIntent();
		if (intent != null && intent.hasExtra("from")
				&& "pushmessage".equals(intent.getStringExtra("from"))) {
			UiHelper.handlePushMessage(activity, intent.getExtras());
		} else {
			MRWeibo sinaWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
					WeiboType.SinaWeibo);
			if (sinaWeibo != null && sinaWeibo.isAuthorized()
					&& NetworkUtil.checkRealNetwork()) {
				// Chooses the message: expired gives weibo_expired_dialog_msg2, about to expire
				// gives msg1, otherwise 0 and no dialog is shown.
				int msgResId;
				if (sinaWeibo.isExpired()) {
					msgResId = R.string.weibo_expired_dialog_msg2;
				} else if (sinaWeibo.isToBeExpired()) {
					msgResId = R.string.weibo_expired_dialog_msg1;
				} else {
					msgResId = 0;
				}
				if (msgResId > 0) {
					// The message template is filled with the weibo_sina name. show(null) returns
					// the Dialog, which is then shown. OK starts a bind through
					// EightDegreeBindWeiboListener.
					new DialogBuilder(activity)
							.setTitle(R.string.weibo_expired_dialog_title)
							.setContent(String.format(activity.getString(msgResId),
									activity.getString(R.string.weibo_sina)))
							.setFirstButton(R.string.ok,
									new EightDegreeBindWeiboListener(activity, sinaWeibo))
							.setSecondButton(R.string.cancel,
									new EightDegreeNoopClickListener(activity))
							.show(null).show();
				}
			}
		}
		// Runs EightDegreeUpgradeTask off the UI thread after the UI is built.
		Utility.runInBackground(new EightDegreeUpgradeTask(activity));
	}

	
	/** Opens the left menu. */
	public final void showMenu(boolean animate) {
		if (slidingMenu != null)
			slidingMenu.showMenu(animate);
	}

	/** Opens the left menu if it is closed, closes it otherwise. */
	public final void toggleMenu(boolean animate) {
		if (slidingMenu != null)
			slidingMenu.toggle(animate);
	}

	/**
	 * Returns the static alive flag, true between onCreate and onDestroy.
	 */
	public static boolean showLoadingPopup() {
		return alive;
	}

	/**
	 * Clears loadingDialog without dismissing it, and always returns null.
	 */
	static Dialog clearExitDialog(EightDegreeinfomationActivity activity) {
		activity.loadingDialog = null;
		return null;
	}

	/**
	 * Runs from both onCreate and onDestroy. The outer try means one failing step silently skips
	 * every step after it.
	 */
	private void releaseResources() {
		try {
			ObserverManager.getInstance()
					.removeObserver(this);
		    slidingMenu=null;
			WeiboOptFactory.getWeiboFactory().destroy();
			WeiboFactory.getWeiboFactory().destroy();

			// The inner try ensures contentFragment is nulled even when its removal fails. Unlike
			// showTab, no pending transactions are executed here.
			if (contentFragment != null) {
				try {
					FragmentTransaction removeTransaction = getSupportFragmentManager()
							.beginTransaction();
					removeTransaction
							.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
					removeTransaction.remove(contentFragment);
					removeTransaction.commit();
				} catch (Throwable e) {
				}
				contentFragment = null;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * 菜单单击
	 * @param nMenuId
	 */
	public final void onMenuItemClicked(final int nMenuId,boolean showNewsTab) {
		// A click on the tab already shown, or during finishing, is ignored. The weiboinfomation
		// toggle id never equals currentTabId, since showTab never stores it.
		if (isFinishing() || currentTabId == nMenuId)
			return;

		AnalyticsHelper.onEvent(this,"event_menuitem_clicked", this.getString(nMenuId));

		// Weibo type stays NONE unless a weibo channel is chosen below. notify ignores events
		// while it is NONE.
		Utility.setWeiboType(WeiboType.NONE);
		menuSwitching = false;
		int clickedMenuId = nMenuId;
		// weiboinfomation acts as a toggle. From one weibo tab it goes to the other and stores
		// that choice. From any other tab it uses the stored preference, which defaults to
		// weiboinfomation_tencent.
		if (nMenuId == R.string.weiboinfomation) {
			if (currentTabId == R.string.weiboinfomation_sina) {
				UpgradeSettings.setConfig(
						"config_favoriteweibo_tab",
						"2131165208");
				clickedMenuId = R.string.weiboinfomation_tencent;
			} else if (currentTabId == R.string.weiboinfomation_tencent) {
				UpgradeSettings.setConfig(
						"config_favoriteweibo_tab",
						"2131165207");
				clickedMenuId = R.string.weiboinfomation_sina;
			} else if (favoriteWeiboTab == -1) {
				favoriteWeiboTab = UpgradeSettings.getConfigInt(
						"config_favoriteweibo_tab",
						R.string.weiboinfomation_tencent);
				clickedMenuId = favoriteWeiboTab;
			} else if (favoriteWeiboTab == R.string.weiboinfomation_sina) {
				favoriteWeiboTab = R.string.weiboinfomation_tencent;
				UpgradeSettings.setConfig(
						"config_favoriteweibo_tab",
						"" + favoriteWeiboTab);
				clickedMenuId = favoriteWeiboTab;
			} else if (favoriteWeiboTab == R.string.weiboinfomation_tencent) {
				favoriteWeiboTab = R.string.weiboinfomation_sina;
				UpgradeSettings.setConfig(
						"config_favoriteweibo_tab",
						"" + favoriteWeiboTab);
				clickedMenuId = favoriteWeiboTab;
			}
			// Keeps the tab icon in step with the weibo channel chosen.
			if (weiboTabItem != null
					&& clickedMenuId == R.string.weiboinfomation_sina) {
				weiboTabItem.setIconRes(R.drawable.tabbar_weibo_sina);
			} else if (weiboTabItem != null
					&& clickedMenuId == R.string.weiboinfomation_tencent) {
				weiboTabItem.setIconRes(R.drawable.tabbar_weibo_tx);
			}
		}

		// 微博绑定
		if (R.string.weiboinfomation_sina == clickedMenuId) {
			MRWeibo sinaWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
					WeiboType.SinaWeibo);
			// Without an account object for that service, the click does nothing further.
			if (sinaWeibo == null)
				return;
			Utility.setWeiboType(WeiboType.SinaWeibo);
			// Unauthorized account: mark menuSwitching, show the news tab in the meantime when
			// asked to, start the bind, and leave. notify completes the switch.
			if (sinaWeibo != null && !sinaWeibo.isAuthorized()) {
				menuSwitching = true;
				if(showNewsTab){
					showTab(R.string.news);
				}
				sinaWeibo.bind(this);
				return;
			}
		} else if (R.string.weiboinfomation_tencent == clickedMenuId) {
			MRWeibo tencetWeibo = WeiboFactory.getWeiboFactory().getMRWeibo(
					WeiboType.TencetWeibo);
			if (tencetWeibo == null)
				return;
			Utility.setWeiboType(WeiboType.TencetWeibo);
			if (tencetWeibo != null && !tencetWeibo.isAuthorized()) {
				menuSwitching = true;
				if(showNewsTab){
					showTab(R.string.news);
				}
				tencetWeibo.bind(this);
				return;
			}
		}

		// For weibo ids this is reached only when the account is already authorized.
		showTab(clickedMenuId);
	}

	
	public final void addBottomView(View view, RelativeLayout.LayoutParams lp) {
		if (bottomMenu != null)
			bottomMenu.setSubMenuView(view, lp);
	}

	/**
	 * False: this screen's bottom menu is its tab row, expanded at rest (bottom_menu_open), so it
	 * is no popup that a list tap should only close.
	 */
	public final boolean dismissLoadingPopup() {
		return false;
	}

	/**
	 * Channel id of the current fragment when it is a ChannelPagerFragment, otherwise an empty
	 * string.
	 */
	public final String isLoadingPopupShowing() {
		if (contentFragment != null
				&& contentFragment instanceof ChannelPagerFragment)
			return ((ChannelPagerFragment) contentFragment).getChannelId();
		else
			return "";

	}

	@Override
	public void notify(String event, Object message, Object objState) {
		// Acts only on the first event after a bind began here, and only while a weibo type is
		// set.
		if (!menuSwitching || this.isActivityDestroyed())
			return;

		if (Utility.getWeiboType() == WeiboType.NONE)
			return;

		// Cleared before the event is checked, so any later event is ignored until the next bind.
		menuSwitching = false;
		// The event applies only when objState equals the name of the current weibo type. On
		// failure, the type is set back to match the weibo tab still shown.
		if ("notify_weiboaccount_failed".equals(event)
				&& Utility.getWeiboType().name().equals(objState)) {
			if (currentTabId == R.string.weiboinfomation_sina) {
				Utility.setWeiboType(WeiboType.SinaWeibo);
			} else if (currentTabId == R.string.weiboinfomation_tencent) {
				Utility.setWeiboType(WeiboType.TencetWeibo);
			}
		} else if ("notify_weiboaccount_bindsuccess"
				.equals(event) && Utility.getWeiboType().name().equals(objState)) {
			// On a successful bind, EightDegreeFragmentTask is run on the UI thread.
			Utility.runInUIThread(new EightDegreeFragmentTask(this));
		}
	}

	/* 以下为Activity接口 start */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Starting tab comes from config_favorite_tab, defaulting to the news tab. It runs on the
		// handler when there is one, otherwise through Utility.runInUIThread.
		final int index = UpgradeSettings.getConfigInt("config_favorite_tab", R.string.news);
		if (handler != null) {
			handler.post(new EightDegreeShowPageTask(this,index));
		} else {
			Utility.runInUIThread(new EightDegreeLoadTask(this,index));
		}
		
	}

	/**
	 * Order matters: an open menu consumes the back press first, then an exit dialog already
	 * showing swallows it, and only then is a new exit dialog built.
	 */
	@Override
	public void onBackPressed() {
		// 侧滑菜单fragment显示的时候，back键接收事件，关闭侧滑菜单
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(false);
			return;
		}

		if (loadingDialog != null && loadingDialog.isShowing())
			return;

		// A dialog that exists but is not showing is discarded, so each back press builds a fresh
		// one.
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
				loadingDialog = null;
			} catch (Throwable e) {
			}
		}

		final DialogBuilder builder = new DialogBuilder(this,
				R.layout.dialog_quiteapp_layout);
		TextView title = (TextView) builder.findView(R.id.title);
		title.setText(this.getString(R.string.exit_tip_title,
				this.getString(R.string.app_name)));
		builder.setWidth(0);
		// Only the OK button gets a listener, EightDegreeCloseClickListener.
		builder.findView(R.id.ok).setOnClickListener(new EightDegreeCloseClickListener(this));
		loadingDialog = builder.show(null);
		Utility.showDialog(loadingDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// alive is set before super.onCreate, so it is already true while the base class runs.
		alive = true;
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.eightdegreeinformation_activity);

		// Clears weibo factories and observer state before this instance registers for the two
		// bind events that notify handles.
		releaseResources();
		ObserverManager.getInstance()
				.addObserver("notify_weiboaccount_bindsuccess",
						this);
		ObserverManager.getInstance()
				.addObserver("notify_weiboaccount_failed", this);
	}

	@Override
	protected void onDestroy() {
		// alive and menuSwitching are reset before super.onDestroy, so a late notify call returns
		// early.
		releaseResources();
		shadowView = null;
		bottomMenu = null;
		if (loadingDialog != null) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			loadingDialog = null;
		}

		alive = false;
		menuSwitching = false;
		super.onDestroy();
	}

	/* 以上为Activity接口 end */

}
