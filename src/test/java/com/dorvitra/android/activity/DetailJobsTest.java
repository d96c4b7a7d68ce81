package com.dorvitra.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.libs.model.PlayItem;
import com.android.libs.model.PlayListProvider;
import com.android.libs.utils.Utility;
import com.dorvitra.android.PlayManager;
import com.dorvitra.android.R;
import com.dorvitra.android.RecordCache;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.fragment.HealthListFragment;
import com.dorvitra.android.fragment.NewsListFragment;
import com.dorvitra.android.fragment.NewsListFragment2;
import com.dorvitra.android.fragment.NewsListFragment3;
import com.dorvitra.android.model.FeedItem;
import com.dorvitra.android.model.HealthItem;
import com.dorvitra.android.model.NewsItem;
import com.dorvitra.android.model.VideoItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Detail jobs from the main screen's lists: articles, galleries, photo sets, videos and health
 * items, and list refresh and paging (lists survey J3-J4, J6-J14, J18-J19), answered by the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	public interface Condition {
		boolean met();
	}

	/** Runs the main looper until the condition holds, 60 s at most. */
	public static void await(Condition condition) throws InterruptedException {
		for (int i = 0; i < 2400 && !condition.met(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.met());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The splash, then the main screen on its bottom tab. */
	static EightDegreeinfomationActivity startMain(int tab) {
		UpgradeSettings.setConfig("config_appversion", String.valueOf(Utility.getVersionCode()));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		EightDegreeinfomationActivity main = (EightDegreeinfomationActivity) start(splash);
		((ViewGroup) main.findViewById(R.id.bottomMainMenu)).getChildAt(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Builds the activity the screen started last. */
	static Activity start(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The list of the tab's first channel, once its first page shows that many entries. */
	static ListView list(final EightDegreeinfomationActivity main, final Class<?> type, final int rows)
			throws InterruptedException {
		await(new Condition() {
			public boolean met() {
				return fragment(main, type) != null && list(main, type).getCount() >= rows;
			}
		});
		return list(main, type);
	}

	static ListView list(EightDegreeinfomationActivity main, Class<?> type) {
		return (ListView) fragment(main, type).getView().findViewById(R.id.listview);
	}

	/** Scrolls to the row whose item has that id (doc id, feed id, title...) and taps it. */
	static void tap(ListView list, String id) {
		String ids = "";
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			ids += " " + (item == null ? null : idOf(item));
			if (item != null && id.equals(idOf(item))) {
				list.setSelection(i);
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				assertNotNull(row);
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + id + " in" + ids);
	}

	static String idOf(Object item) {
		if (item instanceof NewsItem) return ((NewsItem) item).getDocId();
		if (item instanceof FeedItem) return ((FeedItem) item).getId();
		if (item instanceof VideoItem) return ((VideoItem) item).getSectionTitle();
		return ((HealthItem) item).getTitle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper until the screen has bound its detail, which shows in that text view;
	 * the detail field is set on the loading thread before the binding is posted.
	 */
	static void awaitShown(final Activity screen, final int id) throws InterruptedException {
		await(new Condition() {
			public boolean met() {
				return text(screen, id).length() > 0;
			}
		});
	}

	@Test
	public void articleOpensAndMarksRowRead() throws Exception {
		EightDegreeinfomationActivity main = startMain(0);
		ListView list = list(main, NewsListFragment2.class, 4);

		tap(list, "A0004");
		NewDetailActivity detail = (NewDetailActivity) start(main);
		awaitShown(detail, R.id.new_title);
		assertEquals("Local team wins regional final", text(detail, R.id.new_title));
		assertEquals("Sports Weekly", text(detail, R.id.new_source));
		assertTrue(text(detail, R.id.wb_details).contains("late goal"));
		NewsItem read = new NewsItem();
		read.setDocId("A0004");
		assertTrue(RecordCache.INSTANCE.contains(read));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.findViewWithTag("A0004").isEnabled());
		// The read row's title is drawn grey.
		TextView title = (TextView) list.findViewWithTag("A0004").findViewById(R.id.title);
		assertEquals(main.getResources().getColor(R.color.color_gray), title.getCurrentTextColor());
	}

	/** An article screen as a list or push message opens it, once its detail is in. */
	static NewDetailActivity article(String docId) throws InterruptedException {
		NewsItem item = new NewsItem();
		item.setDocId(docId);
		NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class,
				new Intent().putExtra("newItem", item)).setup().get();
		awaitShown(detail, R.id.new_title);
		return detail;
	}

	@Test
	public void fontSizeMenuScalesArticleAndHealthText() throws Exception {
		NewDetailActivity detail = article("A0004");
		TextView title = (TextView) detail.findViewById(R.id.new_title);
		float before = title.getTextSize();
		detail.findViewById(R.id.tabitemlfontsize).performClick();
		assertTrue(detail.bottomMenu.isMenuExpanded());
		detail.findViewById(R.string.submenu_item_fontsize_moster).performClick();
		assertEquals(3, UpgradeSettings.getConfigInt("config_font_size", 1));
		assertTrue(title.getTextSize() > before);
		// The same button closes the menu again.
		detail.findViewById(R.id.tabitemlfontsize).performClick();
		assertFalse(detail.bottomMenu.isMenuExpanded());

		final HealthDetailActivity health = health("info", "102");
		TextView content = (TextView) health.findViewById(R.id.health_details);
		before = content.getTextSize();
		health.findViewById(R.id.tabitemlfontsize).performClick();
		health.findViewById(R.string.submenu_item_fontsize_small).performClick();
		assertEquals(0, UpgradeSettings.getConfigInt("config_font_size", 1));
		assertTrue(content.getTextSize() < before);
	}

	@Test
	public void headerImageOpensGalleryOrPlaysVideo() throws Exception {
		NewDetailActivity detail = article("A0004");
		detail.findViewById(R.id.new_img).performClick();
		NewPicDetailActivity gallery = (NewPicDetailActivity) start(detail);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, gallery.picPager.getAdapter().getCount());
		assertEquals("Local team wins regional final", text(gallery, R.id.TitleView));

		detail = article("A0009");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.play).getVisibility());
		assertFalse(text(detail, R.id.wb_details).contains("VIDEO"));
		detail.findViewById(R.id.new_img).performClick();
		assertPlays(detail, "http://flv.bn.netease.com/videolib/00850FRB_1.mp4");
	}

	/** The player screen was started for the stream, which the stand-in serves. */
	static void assertPlays(Activity from, String url) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
		PlayItem item = ((PlayListProvider) PlayManager.getInstance().getPlayList()).getCurrentItem();
		assertEquals(url, item.videoPath);
		// As the closing player does, so that the next item is taken.
		PlayManager.getInstance().reset();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
	}

	@Test
	public void pictureRowOpensGalleryOfItsImages() throws Exception {
		EightDegreeinfomationActivity main = startMain(0);
		ListView list = list(main, NewsListFragment2.class, 4);
		tap(list, "A0005");
		NewPicDetailActivity gallery = (NewPicDetailActivity) start(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, gallery.picPager.getAdapter().getCount());
		assertEquals("1/3", text(gallery, R.id.SubTitleView));
		gallery.picPager.setCurrentItem(2);
		assertEquals("3/3", text(gallery, R.id.SubTitleView));
		assertFalse(list.findViewWithTag("A0005").isEnabled());
	}

	/** Waits for the photo set screen's pages. */
	static PicDetailActivity photoSet(Activity from, final int pages) throws InterruptedException {
		final PicDetailActivity set = (PicDetailActivity) start(from);
		await(new Condition() {
			public boolean met() {
				return set.loader.getCount() == pages;
			}
		});
		return set;
	}

	@Test
	public void photoSetRowShowsSetWithCaptions() throws Exception {
		EightDegreeinfomationActivity main = startMain(0);
		tap(list(main, NewsListFragment2.class, 4), "A0006");
		PicDetailActivity set = photoSet(main, 3);
		assertEquals("Gallery: the new library", text(set, R.id.TitleView));
		assertEquals("The reading hall", text(set, R.id.photo_content));
		set.viewPager.setCurrentItem(2);
		assertEquals("3/3", text(set, R.id.SubTitleView));
		assertEquals("The children's floor", text(set, R.id.photo_content));
		NewsItem read = new NewsItem();
		read.setDocId("A0006");
		assertTrue(RecordCache.INSTANCE.contains(read));
	}

	@Test
	public void pictureChannelRowOpensItsSet() throws Exception {
		EightDegreeinfomationActivity main = startMain(1);
		tap(list(main, NewsListFragment3.class, 3), "hdpic-hdpic_toutiao-2");
		PicDetailActivity set = photoSet(main, 2);
		assertEquals("Top pictures 2", text(set, R.id.TitleView));
		assertEquals("Top picture 2, first", text(set, R.id.photo_content));
	}

	@Test
	public void videoRowPlaysItsStream() throws Exception {
		EightDegreeinfomationActivity main = startMain(2);
		tap(list(main, NewsListFragment.class, 3), "Funny clip 2");
		assertPlays(main, "http://flv.bn.netease.com/videolib/V9LG4B3A0_2.mp4");
	}

	static HealthDetailActivity health(String type, String id) throws InterruptedException {
		HealthDetailActivity detail = Robolectric.buildActivity(HealthDetailActivity.class, new Intent()
				.putExtra("contentType", type).putExtra("healthitemid", id)).setup().get();
		awaitShown(detail, R.id.health_details);
		return detail;
	}

	@Test
	public void healthRowOpensItsDetail() throws Exception {
		EightDegreeinfomationActivity main = startMain(3);
		tap(list(main, HealthListFragment.class, 2), "Stretching at the desk");
		HealthDetailActivity detail = (HealthDetailActivity) start(main);
		awaitShown(detail, R.id.health_details);
		assertEquals("Stretching at the desk", text(detail, R.id.health_title));
		assertEquals("stretching office", text(detail, R.id.health_type));
		assertTrue(text(detail, R.id.health_details).contains("stretch once an hour"));
	}

	/** The list fragment of that type showing the tab's first channel. */
	static Fragment fragment(EightDegreeinfomationActivity main, Class<?> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) return f;
		}
		return null;
	}

	/** Waits until the fragment's pending load has been applied. */
	static void awaitLoaded(final Fragment f) throws Exception {
		final java.lang.reflect.Field loading = f.getClass().getDeclaredField("loading");
		loading.setAccessible(true);
		await(new Condition() {
			public boolean met() {
				try {
					return !loading.getBoolean(f);
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			}
		});
	}

	static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The footer row, which asks for the next page. */
	static void tapFooter(ListView list) {
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pictureListRefreshThenMoreShowsEachItemOnce() throws Exception {
		EightDegreeinfomationActivity main = startMain(1);
		ListView list = list(main, NewsListFragment3.class, 3);
		Fragment pictures = fragment(main, NewsListFragment3.class);
		awaitLoaded(pictures);
		((SwipeRefreshLayout.OnRefreshListener) pictures).onRefresh();
		shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
		awaitLoaded(pictures);
		assertEquals(3, rows(list));
		// The next page is the second one, which this channel does not have.
		tapFooter(list);
		awaitLoaded(pictures);
		assertEquals(3, rows(list));
		assertEquals("hdpic-hdpic_toutiao-3", ((FeedItem) list.getItemAtPosition(2)).getId());
	}

	@Test
	public void videoFooterAppendsNextPage() throws Exception {
		EightDegreeinfomationActivity main = startMain(2);
		ListView list = list(main, NewsListFragment.class, 10);
		Fragment videos = fragment(main, NewsListFragment.class);
		awaitLoaded(videos);
		assertEquals(10, rows(list));
		tapFooter(list);
		awaitLoaded(videos);
		assertEquals(11, rows(list));
		assertEquals("Funny clip 11", ((VideoItem) list.getItemAtPosition(10)).getSectionTitle());
	}
}
