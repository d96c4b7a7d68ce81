package com.dorvitra.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboShareCallback;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.config.UpgradeSettings;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;

/**
 * The weibo tab: binding through the sign-in stand-in, then the timelines from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboLayerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Runs the main looper until the list has loaded (answers come on pool threads).
	 */
	private static void waitLoaded(WeiboListFragment list) throws InterruptedException {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 2400 && list.loading; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		ShadowLooper.idleMainLooper();
	}

	private static WeiboListFragment list(EightDegreeinfomationActivity main, int channelId) {
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (f instanceof WeiboListFragment && ((WeiboListFragment) f).channel.getId() == channelId)
				return (WeiboListFragment) f;
		throw new AssertionError("no list " + channelId);
	}

	@Test
	public void weiboTabBindsSinaThenShowsPublicAndHomeTimelines() throws Exception {
		UpgradeSettings.setConfig("config_favoriteweibo_tab", "" + R.string.weiboinfomation_sina);
		EightDegreeinfomationActivity main = Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertTrue(!WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.SinaWeibo).isAuthorized());

		((ViewGroup) main.findViewById(R.id.bottomMainMenu)).getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		// The sign-in stand-in hands back the test account, and the bind opens the Sina channel.
		assertEquals("1000000001", WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.SinaWeibo).getAccount().accountId);
		Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout);
		assertTrue(shown instanceof WeiboChannelFragment);

		WeiboListFragment publicList = list(main, R.string.weibo_public);
		waitLoaded(publicList);
		assertEquals(20, publicList.adapter.getCount());
		assertEquals("早高峰地铁二号线恢复正常运行，请乘客合理安排出行。", ((WeiboMessage) publicList.adapter.getItem(0)).getText());
		assertEquals(2, publicList.page);

		// The home timeline holds the followed users' statuses; a new post shows on top after a
		// pull to refresh.
		WeiboListFragment homeList = list(main, R.string.weibo_index);
		waitLoaded(homeList);
		assertEquals(12, homeList.adapter.getCount());
		final boolean[] posted = new boolean[1];
		WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.SinaWeibo).shareMessage("hello from the test", null, new WeiboShareCallback() {
			public void onShareSuccess(WeiboType type) {
				posted[0] = true;
			}

			public void onShareFailed(WeiboType type, String message) {
			}
		}, 0);
		for (int i = 0; i < 2400 && !posted[0]; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(posted[0]);
		homeList.onRefresh();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		waitLoaded(homeList);
		assertEquals(13, homeList.adapter.getCount());
		WeiboMessage top = (WeiboMessage) homeList.adapter.getItem(0);
		assertEquals("hello from the test", top.getText());
		assertEquals("localtester", top.getUser().getNickName());
	}

	@Test
	public void weiboTabFirstSignsInTencentThenShowsItsPublicTimeline() throws Exception {
		EightDegreeinfomationActivity main = Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		((ViewGroup) main.findViewById(R.id.bottomMainMenu)).getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(AuthHelper.TEST_OPENID, WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.TencetWeibo).getAccount().accountId);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.ContentLayout) instanceof WeiboChannelFragment);

		WeiboListFragment publicList = list(main, R.string.weibo_public);
		waitLoaded(publicList);
		assertEquals(20, publicList.adapter.getCount());
		// Tencent pages the public timeline by the position the server hands back.
		assertEquals(20, publicList.page);
	}
}
