package com.dorvitra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.BrowserLocaljsObject;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.R;
import com.dorvitra.android.adapter.ImagePagerAdapter;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.model.Bookmark;
import com.dorvitra.android.model.BookmarkType;
import com.dorvitra.android.view.BookmarkContainer;
import com.dorvitra.android.view.BookmarkView;
import com.dorvitra.android.view.NewItemPicView;
import com.dorvitra.android.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.LocalWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The browser, push messages, font size, and saving, setting and sharing what a detail screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowseShareJobsTest.ShadowWallpaper.class)
public class BrowseShareJobsTest {

	/** Robolectric's own wallpaper shadow needs a class SDK 35 lacks; this one keeps the bitmap. */
	@Implements(WallpaperManager.class)
	public static class ShadowWallpaper {
		static Bitmap bitmap;

		@Implementation
		protected void setBitmap(Bitmap b) {
			bitmap = b;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static void idle() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 2400 && !done.call(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.call());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Screens that earlier tests left open stay subscribed to the sign-in event. */
	@Before
	public void dropOpenScreens() {
		List<MRObserver> open = ObserverManager.getInstance().getObserver("notify_weiboaccount_bindsuccess");
		for (int i = 0; open != null && i < open.size(); i++)
			ObserverManager.getInstance().removeObserver(open.get(i));
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * A clicked push message as the push service broadcasts it: the app's receiver opens the main
	 * screen, which opens the screen the payload names; returns that screen's intent.
	 */
	static Intent openPush(String json) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
				.addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, json));
		idle();
		Intent main = nextStarted();
		assertEquals(EightDegreeinfomationActivity.class.getName(), main.getComponent().getClassName());
		start(EightDegreeinfomationActivity.class, main);
		idle();
		return nextStarted();
	}

	/** Waits until the pager's first page shows its picture, and returns that picture. */
	static Bitmap firstPicture(final Callable<ImagePagerAdapter> pages) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ImagePagerAdapter adapter = pages.call();
				NewItemPicView page = adapter == null ? null : (NewItemPicView) adapter.getCachedView(0);
				return page != null && page.getBitmap() != null;
			}
		});
		return ((NewItemPicView) pages.call().getCachedView(0)).getBitmap();
	}

	/** The gallery of push type 1008, once its picture has loaded. */
	static NewPicDetailActivity gallery() throws Exception {
		Intent intent = openPush("{\"type\":1008,\"title\":\"Red\",\"imgUrl\":\"http://tnfs.tngou.net/image/lists/red.png\"}");
		final NewPicDetailActivity act = start(NewPicDetailActivity.class, intent);
		firstPicture(new Callable<ImagePagerAdapter>() {
			public ImagePagerAdapter call() {
				return act.picItem;
			}
		});
		return act;
	}

	static Bitmap shownBitmap(NewPicDetailActivity act) {
		return ((NewItemPicView) act.picItem.getCachedView(0)).getBitmap();
	}

	@Test
	public void pushMessageOpensItsScreen() {
		Intent intent = openPush("{\"type\":1005,\"url\":\"http://www.example.com/a.html\",\"title\":\"Notice\"}");
		assertEquals(BrowerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://www.example.com/a.html", intent.getStringExtra("url"));
		assertEquals("Notice", intent.getStringExtra("title"));
	}

	@Test
	public void pushMessageWithEmptyPayloadOpensNothing() {
		assertNull(openPush(""));
	}

	@Test
	public void browserLoadsThePageAndTakesItsTitle() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowerActivity.class)
				.putExtra("url", "http://www.example.com/a.html").putExtra("title", "Notice");
		BrowerActivity act = start(BrowerActivity.class, intent);
		idle();
		WebView webView = (WebView) act.findViewById(R.id.webview);
		assertEquals("http://www.example.com/a.html", shadowOf(webView).getLastLoadedUrl());
		// The page reports its title through the "local_obj" bridge once it has finished.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://www.example.com/a.html");
		assertEquals("javascript:window.local_obj.getTitle(document.title);", shadowOf(webView).getLastLoadedUrl());
		((BrowserLocaljsObject) shadowOf(webView).getJavascriptInterface("local_obj")).getTitle("Page A");
		idle();
		assertEquals("Page A", act.topView.getTitleView().getText().toString());
		act.findViewById(R.id.LeftView).performClick();
		assertTrue(act.isFinishing());
	}

	static final String PAGE = "http://c.m.163.com/nc/article/A0001/full.html";

	/** The browser on the stand-in's article page; once finished, the page has told its title. */
	static BrowerActivity browser(boolean finished) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowerActivity.class).putExtra("url", PAGE);
		BrowerActivity act = start(BrowerActivity.class, intent);
		idle();
		WebView webView = (WebView) act.findViewById(R.id.webview);
		if (finished) {
			shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
			((BrowserLocaljsObject) shadowOf(webView).getJavascriptInterface("local_obj")).getTitle("Page A");
			idle();
		}
		return act;
	}

	/** Opens the bookmark popup from the browser's bar and returns what it shows. */
	static View bookmarks(BrowerActivity act) {
		act.findViewById(R.id.bookmarkBtn).performClick();
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static BookmarkView shownList(View popup) {
		return (BookmarkView) ((BookmarkContainer) popup.findViewById(R.id.bookmark_container)).getTopView();
	}

	/** The rows of the list the popup shows, each as "name|url". */
	static List<String> shownRows(View popup) {
		ListView list = shownList(popup).listView;
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.bookmark_name)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.bookmark_url)).getText());
		}
		return rows;
	}

	@Test
	public void browserBookmarksThePageAndKeepsItsHistory() throws Exception {
		View popup = bookmarks(browser(true));
		View current = popup.findViewById(R.id.bookmark_current);
		assertTrue(current.isEnabled());
		current.performClick();
		idle();
		assertFalse(current.isEnabled());
		// Row 0 of the bookmarks leads to history.
		assertEquals(Arrays.asList("History|", "Page A|" + PAGE), shownRows(popup));
		popup.findViewById(R.id.history_tab).performClick();
		idle();
		// The stand-in WebView has no title of its own to give the history row; its URL is the page's.
		List<String> history = shownRows(popup);
		assertTrue(history.size() == 1 && history.get(0).endsWith("|" + PAGE));
		shownList(popup).findViewById(R.id.topRightView).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.DialogButton1).performClick();
		idle();
		assertEquals(0, shownRows(popup).size());
		popup.findViewById(R.id.bookmark_tab).performClick();
		idle();
		assertEquals(Arrays.asList("History|", "Page A|" + PAGE), shownRows(popup));
	}

	/** Taps row i of the list the popup shows. */
	static void tapRow(View popup, int i) {
		ListView list = shownList(popup).listView;
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
	}

	@Test
	public void bookmarkRowsOpenHistoryFoldersAndPages() throws Exception {
		BrowerActivity act = browser(true);
		WebView webView = (WebView) act.findViewById(R.id.webview);
		Bookmark folder = new Bookmark();
		folder.name = "Saved";
		folder.type = BookmarkType.TYPE_FOLDER;
		Bookmark.saveBookmark(folder);
		Bookmark page = new Bookmark();
		page.name = "Page B";
		page.url = "http://www.example.com/b.html";
		page.type = BookmarkType.TYPE_PAGE;
		page.parentId = Bookmark.listChildren(0).get(0).id;
		Bookmark.saveBookmark(page);

		View popup = bookmarks(act);
		tapRow(popup, 0);
		assertEquals(1, shownList(popup).mode);
		shownList(popup).findViewById(R.id.topLeftView).performClick();
		// While the list is edited a tap only marks the row.
		shownList(popup).findViewById(R.id.topRightView).performClick();
		tapRow(popup, 1);
		assertEquals(0, shownList(popup).parentId);
		shownList(popup).findViewById(R.id.topRightView).performClick();
		tapRow(popup, 1);
		assertEquals(Arrays.asList("Page B|" + page.url), shownRows(popup));
		shownList(popup).findViewById(R.id.topLeftView).performClick();
		assertEquals(Arrays.asList("History|", "Saved|"), shownRows(popup));
		tapRow(popup, 1);
		tapRow(popup, 0);
		assertEquals(page.url, shadowOf(webView).getLastLoadedUrl());
		assertFalse(popup.isAttachedToWindow());

		popup = bookmarks(act);
		tapRow(popup, 0);
		tapRow(popup, 0);
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		assertFalse(popup.isAttachedToWindow());
	}

	/** A bookmark renamed as the edit popup saves it (read by id, written back) keeps its place. */
	@Test
	public void renamedBookmarkKeepsItsPlace() throws Exception {
		BrowerActivity act = browser(false);
		for (String name : new String[] { "A", "B", "C" }) {
			Bookmark bookmark = new Bookmark();
			bookmark.name = name;
			bookmark.url = "http://www.example.com/" + name;
			bookmark.type = BookmarkType.TYPE_PAGE;
			Bookmark.saveBookmark(bookmark);
		}
		Bookmark last = Bookmark.getBookmark(Bookmark.listChildren(0).get(2).id);
		last.name = "C2";
		Bookmark.updateBookmark(last);
		assertEquals(Arrays.asList("History|", "A|http://www.example.com/A", "B|http://www.example.com/B",
				"C2|http://www.example.com/C"), shownRows(bookmarks(act)));
	}

	@Test
	public void bookmarkedPageAndEmptyHistoryDisableTheirButtons() throws Exception {
		BrowerActivity act = browser(false);
		View popup = bookmarks(act);
		popup.findViewById(R.id.bookmark_current).performClick();
		// A tap outside the list closes the popup; opened again, the page is already bookmarked.
		((View) popup.getParent()).performClick();
		popup = bookmarks(act);
		assertFalse(popup.findViewById(R.id.bookmark_current).isEnabled());
		// No page has finished loading, so there is no history to clear.
		popup.findViewById(R.id.history_tab).performClick();
		idle();
		assertEquals(0, shownRows(popup).size());
		assertFalse(shownList(popup).findViewById(R.id.topRightView).isEnabled());
	}

	@Test
	public void fontSizeMenuResizesTheArticle() throws Exception {
		Intent intent = openPush("{\"type\":1000,\"id\":\"A0001\"}");
		NewDetailActivity act = start(NewDetailActivity.class, intent);
		idle();
		UpgradeSettings.setConfig("config_font_size", "1");
		float before = act.dateView.getTextSize();
		act.findViewById(R.id.tabitemlfontsize).performClick();
		act.bottomMenu.findViewById(R.string.submenu_item_fontsize_moster).performClick();
		assertEquals(3, UpgradeSettings.getConfigInt("config_font_size", 1));
		assertTrue(act.dateView.getTextSize() > before);
	}

	@Test
	public void articleAndHealthItemSharedToSinaThroughTheComposer() throws Exception {
		Intent intent = openPush("{\"type\":1000,\"id\":\"A0001\"}");
		NewDetailActivity act = start(NewDetailActivity.class, intent);
		DetailJobsTest.awaitShown(act, R.id.new_title);
		// The header picture, once shown, is in the image cache.
		final File picture = ImageLoader.getInstance().getDiskCache().get("http://tnfs.tngou.net/image/lists/green.png");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.isFile();
			}
		});
		act.findViewById(R.id.tabitemshare).performClick();
		act.bottomMenu.findViewById(R.string.weibo_sina).performClick();
		idle();
		// Not signed in yet: the sign-in runs first, then the share resumes in the composer.
		assertTrue(WeiboFactory.getWeiboFactory().getMRWeibo(WeiboType.SinaWeibo).isAuthorized());
		Intent composer = nextStarted();
		assertEquals(SendWeiboMessageActivity.class.getName(), composer.getComponent().getClassName());
		String message = "City opens new riverside park" + act.getString(R.string.share_sinacontent_suffix);
		assertEquals(message, composer.getStringExtra("message"));
		assertEquals(picture.getPath(), composer.getStringExtra("imgPath"));
		// Sending is the Tencent case below; a Sina post would stay in the stand-in's timelines.
		SendWeiboMessageActivity send = start(SendWeiboMessageActivity.class, composer);
		assertEquals(message, ((TextView) send.findViewById(R.id.EditText)).getText().toString());

		// A health item's header picture (the same one) goes with its share too.
		HealthDetailActivity health = DetailJobsTest.health("info", "102");
		health.findViewById(R.id.tabitemshare).performClick();
		health.bottomMenu.findViewById(R.string.weibo_sina).performClick();
		idle();
		assertEquals(picture.getPath(), nextStarted().getStringExtra("imgPath"));
	}

	@Test
	public void galleryPictureSavedToThePhone() throws Exception {
		NewPicDetailActivity act = gallery();
		act.findViewById(R.id.tabtemsavephoto).performClick();
		idle();
		assertEquals(act.getString(R.string.submenu_item_savapic_success), toast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(act.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void galleryPictureSetAsWallpaperAtOnce() throws Exception {
		UpgradeSettings.setConfig("config_onekey_setwallpaper", "1");
		NewPicDetailActivity act = gallery();
		act.findViewById(R.id.tabtemsetphonebg).performClick();
		idle();
		assertSame(shownBitmap(act), ShadowWallpaper.bitmap);
	}

	@Test
	public void wallpaperDialogAsksThenSets() throws Exception {
		UpgradeSettings.setConfig("config_onekey_setwallpaper", "0");
		NewPicDetailActivity act = gallery();
		act.findViewById(R.id.tabtemsetphonebg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// "Don't ask again" is remembered; OK closes the dialog and sets the picture.
		dialog.findViewById(R.id.checkboxLayout).performClick();
		assertEquals(1, UpgradeSettings.getConfigInt("config_onekey_setwallpaper", 0));
		assertTrue(dialog.findViewById(R.id.checkbox).isSelected());
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertSame(shownBitmap(act), ShadowWallpaper.bitmap);

		// The photo set screen asks the same way, with its own listener.
		UpgradeSettings.setConfig("config_onekey_setwallpaper", "0");
		Intent intent = openPush("{\"type\":1002,\"id\":\"hdpic-hdpic_toutiao-1\",\"title\":\"Top pictures 1\"}");
		final PicDetailActivity set = start(PicDetailActivity.class, intent);
		Bitmap shown = firstPicture(new Callable<ImagePagerAdapter>() {
			public ImagePagerAdapter call() {
				return set.loader;
			}
		});
		set.findViewById(R.id.tabtemsetphonebg).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		assertSame(shown, ShadowWallpaper.bitmap);
	}

	@Test
	public void galleryPictureSharedToTencentWithThePicture() throws Exception {
		NewPicDetailActivity act = gallery();
		act.findViewById(R.id.tabitemshare).performClick();
		act.bottomMenu.findViewById(R.string.weibo_tencent).performClick();
		idle();
		// The composer gets the picture as a file, shows it, and posts it with the text.
		Intent composer = nextStarted();
		assertTrue(new File(composer.getStringExtra("imgPath")).isFile());
		final SendWeiboMessageActivity send = start(SendWeiboMessageActivity.class, composer);
		idle();
		assertEquals(View.VISIBLE, send.findViewById(R.id.thumbnail).getVisibility());
		send.findViewById(R.id.Right).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.isFinishing();
			}
		});
		idle();
		assertEquals(act.getString(R.string.weibo_sendsuccess_msg), toast());
	}

	@Test
	public void galleryPictureSharedToWeChatMoments() throws Exception {
		NewPicDetailActivity act = gallery();
		act.findViewById(R.id.tabitemshare).performClick();
		assertTrue(act.bottomMenu.isMenuExpanded());
		act.bottomMenu.findViewById(R.string.weibo_weixintimeline).performClick();
		SendMessageToWX.Req sent = (SendMessageToWX.Req) LocalWXAPI.lastRequest;
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		assertEquals("Red", sent.message.title);
		// WeChat answers through the app's WXEntryActivity.
		Intent reply = nextStarted();
		assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
		Activity entry = start(WXEntryActivity.class, reply);
		idle();
		assertTrue(entry.isFinishing());
		assertEquals(act.getString(R.string.weibo_sendsuccess_msg), toast());
	}
}
