package com.dorvitra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.utils.Utility;
import com.dorvitra.android.activity.AboutActivity;
import com.dorvitra.android.activity.ChannelManagerActivity;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.activity.OfferLoveActivity;
import com.dorvitra.android.activity.SettingActivity;
import com.dorvitra.android.activity.SplashActivity;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.fragment.HealthChannelFragment;
import com.dorvitra.android.fragment.NewChannelFragment;
import com.dorvitra.android.fragment.PicChannelFragment;
import com.dorvitra.android.fragment.VideoChannelFragment;
import com.dorvitra.android.fragment.WeiboChannelFragment;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.widget.slidingmenu.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * The app's start: MRApplication, the splash and guide, and the main screen's tabs, menu and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Later run: the splash image, then the main screen after 1.5 s. */
	static EightDegreeinfomationActivity startMain() {
		UpgradeSettings.setConfig("config_appversion", String.valueOf(Utility.getVersionCode()));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.lanchimage).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertTrue(splash.isFinishing());
		assertEquals(EightDegreeinfomationActivity.class.getName(), next.getComponent().getClassName());
		EightDegreeinfomationActivity main = Robolectric.buildActivity(
				EightDegreeinfomationActivity.class, next).setup().get();
		idle();
		return main;
	}

	/**
	 * Waits until the AppInitTask of this test's application has loaded the read marks; its
	 * cleanup step then stores config_upgrade_next.
	 */
	static void awaitInit() throws InterruptedException {
		for (int i = 0; i < 1200 && !"false".equals(UpgradeSettings.getConfig("config_upgrade_next")); i++) {
			Thread.sleep(50);
		}
		assertEquals("false", UpgradeSettings.getConfig("config_upgrade_next"));
	}

	static NewsItem newsItem(String docId) {
		NewsItem item = new NewsItem();
		item.setDocId(docId);
		item.setTitle(docId);
		return item;
	}

	static Fragment shown(EightDegreeinfomationActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout);
	}

	static Class<?> opened(Activity from) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : Robolectric.buildActivity(
				(Class<? extends Activity>) loadClass(intent), intent).setup().get().getClass();
	}

	static Class<?> loadClass(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void startUpReachesMainScreenWithNewsTab() throws Exception {
		MRApplication app = (MRApplication) RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		SQLiteDatabase bookmarks = SQLiteDatabase.openDatabase(
				app.getDatabasePath("bookmark.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(1, DatabaseUtils.queryNumEntries(bookmarks, "sqlite_master", "name='Bookmark'"));
		bookmarks.close();
		// The first start's task must not clear the read mark loaded by the next, nor mark its end.
		awaitInit();
		// At the next start: a stale download from an old upgrade goes, a stored read mark is
		// loaded, and push stays off when the user turned it off.
		File stale = new File(app.getFilesDir(), "1.2.apk");
		stale.createNewFile();
		stale.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		NewsItem read = newsItem("D0");
		NewsItem.saveHistory(read);
		UpgradeSettings.setConfig("config_open_push", "0");
		UpgradeSettings.setConfig("config_upgrade_next", "true");
		app.onCreate();
		awaitInit();
		for (int i = 0; i < 1200 && stale.exists(); i++) {
			Thread.sleep(50);
		}
		assertFalse(stale.exists());
		assertTrue(RecordCache.INSTANCE.contains(read));
		assertTrue(JPushInterface.isPushStopped(app));

		EightDegreeinfomationActivity main = startMain();
		assertTrue(shown(main) instanceof NewChannelFragment);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottomMainMenu);
		assertEquals(5, tabs.getChildCount());
		assertTrue(tabs.getChildAt(0).isSelected());
	}

	@Test
	public void eachBottomTabShowsItsFragment() {
		EightDegreeinfomationActivity main = startMain();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.bottomMainMenu);
		Class<?>[] expected = { null, PicChannelFragment.class, VideoChannelFragment.class,
				HealthChannelFragment.class };
		for (int i = 1; i < expected.length; i++) {
			tabs.getChildAt(i).performClick();
			idle();
			assertEquals(expected[i], shown(main).getClass());
			assertTrue(tabs.getChildAt(i).isSelected());
			assertFalse(tabs.getChildAt(0).isSelected());
		}
		tabs.getChildAt(0).performClick();
		idle();
		assertTrue(shown(main) instanceof NewChannelFragment);
		// The weibo tab opens the stored favourite service, signing in first.
		UpgradeSettings.setConfig("config_favoriteweibo_tab", String.valueOf(R.string.weiboinfomation_sina));
		tabs.getChildAt(4).performClick();
		idle();
		assertTrue(shown(main) instanceof WeiboChannelFragment);
		assertEquals(R.string.weiboinfomation_sina, shown(main).getArguments().getInt("titleId"));
	}

	/** A tab switch that runs while the screen's state is saved in the background shows on return. */
	@Test
	public void tabSwitchedInBackgroundShowsOnReturn() {
		ActivityController<EightDegreeinfomationActivity> screen = Robolectric.buildActivity(
				EightDegreeinfomationActivity.class).setup();
		idle();
		EightDegreeinfomationActivity main = screen.get();
		screen.pause().saveInstanceState(new Bundle()).stop();
		main.onMenuItemClicked(R.string.pic, false);
		screen.start().resume();
		idle();
		assertTrue(shown(main) instanceof PicChannelFragment);
	}

	@Test
	public void leftMenuOpensEachOfItsScreens() {
		EightDegreeinfomationActivity main = startMain();
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) main.getWindow().getDecorView()).getChildAt(0);
		Class<?>[] screens = { ChannelManagerActivity.class, SettingActivity.class, AboutActivity.class,
				OfferLoveActivity.class };
		for (int i = 0; i < screens.length; i++) {
			main.findViewById(R.id.LeftView).performClick();
			assertTrue(menu.isMenuShowing());
			ListView list = (ListView) main.findViewById(R.id.listview);
			list.performItemClick(list.getChildAt(i), i, i);
			assertEquals(screens[i], opened(main));
			// Back closes the open menu before it asks to exit.
			main.onBackPressed();
			assertFalse(menu.isMenuShowing());
		}
	}

	@Test
	public void topRightTipShowsAndHides() {
		EightDegreeinfomationActivity main = startMain();
		View shadow = main.findViewById(R.id.shadow);
		main.findViewById(R.id.RightView).performClick();
		assertEquals(View.VISIBLE, shadow.getVisibility());
		shadow.performClick();
		assertEquals(View.GONE, shadow.getVisibility());
	}

	@Test
	public void backThenOkFinishes() throws Exception {
		EightDegreeinfomationActivity main = startMain();
		NewsItem read = newsItem("D1");
		awaitInit();
		assertTrue(RecordCache.INSTANCE.add(read));
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		main.onBackPressed();
		assertEquals(dialog, ShadowDialog.getLatestDialog());
		// Cancelling the question keeps the app as it was.
		dialog.onBackPressed();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertTrue(RecordCache.INSTANCE.contains(read));

		main.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(main.isFinishing());
		assertFalse(dialog.isShowing());
		assertFalse(RecordCache.INSTANCE.contains(read));
	}

	@Test
	public void guideShowsOnFirstRunOnly() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.lanchpanel).getVisibility());
		ViewPager pager = (ViewPager) splash.findViewById(R.id.lanchViewPage);
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 0; page < 3; page++) {
			assertEquals(page, pager.getCurrentItem());
			clickGuide(pager, page);
		}
		assertEquals(3, pager.getCurrentItem());
		assertFalse(splash.isFinishing());
		clickGuide(pager, 3);
		assertTrue(splash.isFinishing());
		assertEquals(EightDegreeinfomationActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.lanchimage).getVisibility());
		assertTrue(again.findViewById(R.id.lanchpanel).getVisibility() != View.VISIBLE);
	}

	static void clickGuide(ViewPager pager, int page) {
		View clickView = null;
		for (int i = 0; i < pager.getChildCount() && clickView == null; i++) {
			View child = pager.getChildAt(i);
			if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
				continue;
			}
			// ViewPager lays its pages out side by side, one width apart.
			if (child.getLeft() == page * pager.getWidth()) {
				clickView = child.findViewById(R.id.clickView);
			}
		}
		assertNotNull(clickView);
		clickView.performClick();
		idle();
	}
}
