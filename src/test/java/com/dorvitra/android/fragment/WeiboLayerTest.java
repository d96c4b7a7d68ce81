package com.dorvitra.android.fragment;

import static com.dorvitra.android.activity.DetailJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.libs.model.PlayListProvider;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboShareCallback;
import com.android.libs.share.WeiboType;
import com.android.libs.share.weibo.model.WeiboMessage;
import com.dorvitra.android.PlayManager;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.DetailJobsTest.Condition;
import com.dorvitra.android.activity.EightDegreeinfomationActivity;
import com.dorvitra.android.activity.NewPicDetailActivity;
import com.dorvitra.android.activity.PlayActivity;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.view.NewItemPicView;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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

	/** The main screen with the weibo tab open on that service, signed in through its stand-in. */
	private static EightDegreeinfomationActivity weiboTab(int service) {
		UpgradeSettings.setConfig("config_favoriteweibo_tab", "" + service);
		EightDegreeinfomationActivity main = Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		((ViewGroup) main.findViewById(R.id.bottomMainMenu)).getChildAt(4).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Scrolls the loaded list to the status whose text starts so, and returns its row. */
	private static View row(WeiboListFragment list, String text) throws Exception {
		waitLoaded(list);
		for (int i = 0; i < list.listView.getCount(); i++) {
			Object item = list.listView.getItemAtPosition(i);
			if (item instanceof WeiboMessage && ((WeiboMessage) item).getText().startsWith(text)) {
				list.listView.setSelection(i);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				return list.listView.getChildAt(i - list.listView.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no status " + text);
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
		assertEquals(20, homeList.adapter.getCount());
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
		assertEquals(20, homeList.adapter.getCount());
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

	@Test
	public void userMenuAndLongPressMenuOpen() throws Exception {
		final EightDegreeinfomationActivity main = weiboTab(R.string.weiboinfomation_sina);
		View row = row(list(main, R.string.weibo_public), "巷子里的老面馆");
		row.findViewById(R.id.moreoption).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// The friendship check fills the menu: the test account does not follow this user.
		final ListView follow = (ListView) menu.findViewById(R.id.DialogContentList);
		await(new Condition() {
			public boolean met() {
				return main.getString(R.string.weibotimeline_attention).equals(follow.getItemAtPosition(0));
			}
		});

		row.performLongClick();
		Dialog actions = ShadowDialog.getLatestDialog();
		assertTrue(actions.isShowing());
		ListView items = (ListView) actions.findViewById(R.id.DialogContentList);
		assertEquals(3, items.getCount());
		assertEquals(main.getString(R.string.weibotimeline_repost), items.getItemAtPosition(0));
	}

	@Test
	public void tencentLoadMoreAppendsToTheFirstPage() throws Exception {
		EightDegreeinfomationActivity main = weiboTab(R.string.weiboinfomation_tencent);
		// The Home channel is the second tab.
		((ViewGroup) main.findViewById(R.id.subMenuChannelPanel)).getChildAt(1).performClick();
		WeiboListFragment home = list(main, R.string.weibo_index);
		waitLoaded(home);
		assertEquals(20, home.adapter.getCount());
		Object first = home.adapter.getItem(0);
		// Scrolling to the last status shows the footer, which asks for the next page.
		home.listView.setSelection(home.adapter.getCount() - 1);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		waitLoaded(home);
		assertTrue(home.adapter.getCount() > 20);
		assertSame(first, home.adapter.getItem(0));
	}

	@Test
	public void statusPicturesOpenTheGallery() throws Exception {
		EightDegreeinfomationActivity main = weiboTab(R.string.weiboinfomation_sina);
		WeiboListFragment publicList = list(main, R.string.weibo_public);
		row(publicList, "新款折叠屏").findViewById(R.id.singleimag).performClick();
		assertGalleryShows(main, 0, "1/1");
		row(publicList, "山里的秋天").findViewById(R.id.item_image_1).performClick();
		assertGalleryShows(main, 1, "2/3");
	}

	/** The gallery that the tap started shows the tapped picture, fetched from the picture host. */
	private static void assertGalleryShows(Activity from, final int index, String position) throws Exception {
		final ShadowActivity screen = shadowOf(from);
		await(new Condition() {
			public boolean met() {
				return screen.peekNextStartedActivity() != null;
			}
		});
		Intent intent = screen.getNextStartedActivity();
		Activity gallery = Robolectric.buildActivity(NewPicDetailActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(position, ((TextView) gallery.findViewById(R.id.SubTitleView)).getText().toString());
		final ImagePagerAdapter pages = (ImagePagerAdapter) ((ViewPager) gallery.findViewById(R.id.picViewPager)).getAdapter();
		await(new Condition() {
			public boolean met() {
				NewItemPicView page = (NewItemPicView) pages.getCachedView(index);
				return page != null && page.getBitmap() != null;
			}
		});
	}

	@Test
	public void videoLinkPlays() throws Exception {
		// Sina's link is found through the short-URL expansion, Tencent's comes in the status.
		int[] services = { R.string.weiboinfomation_sina, R.string.weiboinfomation_tencent };
		for (int service : services) {
			EightDegreeinfomationActivity main = weiboTab(service);
			final AdapterView<?> videos = (AdapterView<?>) row(list(main, R.string.weibo_public), "湖边清晨").findViewById(R.id.videoView);
			await(new Condition() {
				public boolean met() {
					return videos.getVisibility() == View.VISIBLE && videos.getCount() == 1;
				}
			});
			videos.performItemClick(videos.getChildAt(0), 0, 0);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
			PlayListProvider playing = (PlayListProvider) PlayManager.getInstance().getPlayList();
			assertEquals("http://v.youku.com/v_show/id_XMTAwMQ.html", playing.getCurrentItem().pageUrl);
			// As the closing player does, so that the next item is taken.
			PlayManager.getInstance().reset();
		}
	}
}
