package com.dorvitra.android.activity;

import static com.dorvitra.android.activity.DetailJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.libs.CacheManager;
import com.android.libs.CacheType;
import com.android.libs.share.WeiboFactory;
import com.android.libs.share.WeiboType;
import com.android.libs.utils.Utility;
import com.dorvitra.android.R;
import com.dorvitra.android.config.UpgradeSettings;
import com.dorvitra.android.model.Channel;
import com.dorvitra.android.model.ChannelManager;
import com.dorvitra.android.view.ChannelTabItemView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * Upgrade, channel manager, settings, about and feedback jobs (shell survey J13-J20).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The latest shown dialog whose layout holds that view. */
	static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
				return shown.get(i);
		return null;
	}

	static Dialog awaitUpgradeDialog() throws InterruptedException {
		await(() -> dialogWith(R.id.DialogButton1) != null);
		return dialogWith(R.id.DialogButton1);
	}

	@Test
	public void mainScreenOffersTheUpgrade() throws Exception {
		Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup();
		Dialog dialog = awaitUpgradeDialog();
		assertTrue(UpgradeSettings.getUpgradeTime() > 0);
		// "Later" closes it.
		dialog.findViewById(R.id.DialogContentText).performClick();
		assertTrue(!dialog.isShowing());
		assertEquals("true", UpgradeSettings.getConfig("config_upgrade_next"));
	}

	@Test
	public void upgradeDownloadsAndInstallsTheApk() throws Exception {
		Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup();
		awaitUpgradeDialog().findViewById(R.id.DialogButton1).performClick();
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		File apk = new File(UpgradeSettings.getConfig("config_upgrade_apkpath"));
		assertTrue(apk.getName().endsWith(".2.apk"));
		assertTrue(apk.length() >= 1048576);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void checkNewVersionRowOffersTheUpgrade() throws Exception {
		settings().findViewById(R.id.setting_system_checknewversion).performClick();
		awaitUpgradeDialog();
	}

	static void touch(View view, int action, View at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps the first catalogue channel not yet chosen, which appends it to the selection. */
	static Channel addFirstFree(GridView catalogue) {
		int free = 0;
		while (!((Channel) catalogue.getAdapter().getItem(free)).isEnabled())
			free++;
		catalogue.performItemClick(catalogue.getChildAt(free), free, free);
		return (Channel) catalogue.getAdapter().getItem(free);
	}

	@Test
	public void channelManagerAddsAndReordersThenTheNewsTabFollows() throws Exception {
		EightDegreeinfomationActivity main = Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.LeftView).performClick();
		ListView menu = (ListView) main.findViewById(R.id.listview);
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("channeltype_new", open.getStringExtra("categoryType"));
		final ChannelManagerActivity manager = Robolectric.buildActivity(ChannelManagerActivity.class, open).setup().get();
		await(() -> manager.userAdapter != null && manager.userAdapter.channels != null);
		GridView selected = (GridView) manager.findViewById(R.id.userGridView);
		GridView catalogue = (GridView) manager.findViewById(R.id.otherGridView);
		assertEquals(8, selected.getAdapter().getCount());
		Channel added = addFirstFree(catalogue);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(9, selected.getAdapter().getCount());
		// A long press on the sixth channel and a drag onto the fifth swap them.
		Channel fifth = (Channel) selected.getAdapter().getItem(4), sixth = (Channel) selected.getAdapter().getItem(5);
		touch(selected, MotionEvent.ACTION_DOWN, selected.getChildAt(5));
		shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 500, TimeUnit.MILLISECONDS);
		touch(selected, MotionEvent.ACTION_MOVE, selected.getChildAt(4));
		shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
		touch(selected, MotionEvent.ACTION_UP, selected.getChildAt(4));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sixth.getId(), ((Channel) selected.getAdapter().getItem(4)).getId());
		assertEquals(fifth.getId(), ((Channel) selected.getAdapter().getItem(5)).getId());

		manager.finish();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.subMenuChannelPanel);
		assertEquals(9, strip.getChildCount());
		assertEquals(main.getString(sixth.getId()), ((ChannelTabItemView) strip.getChildAt(4)).getTitle());
		assertEquals(main.getString(added.getId()), ((ChannelTabItemView) strip.getChildAt(8)).getTitle());
		// Saved: a fresh load from the database gives the same order.
		ChannelManager.instance.clearAll();
		List<Channel> stored = ChannelManager.instance.getNewChannels();
		assertEquals(9, stored.size());
		assertEquals(sixth.getId(), stored.get(4).getId());
		assertEquals(added.getId(), stored.get(8).getId());
	}

	static SettingActivity settings() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** The value text a row shows at its right end. */
	static String value(SettingActivity settings, int row) {
		ViewGroup group = (ViewGroup) settings.findViewById(row);
		return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
	}

	/** Taps the row, picks that entry in its dialog and presses OK. */
	static void choose(SettingActivity settings, int row, int entry) {
		settings.findViewById(row).performClick();
		Dialog dialog = dialogWith(R.id.DialogContentList);
		ListView list = (ListView) dialog.findViewById(R.id.DialogContentList);
		list.performItemClick(null, entry, entry);
		dialog.findViewById(R.id.DialogButton1).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void settingRowsStoreWhatIsPicked() throws Exception {
		SettingActivity settings = settings();
		assertEquals(settings.getString(R.string.submenu_item_fontsize_normal), value(settings, R.id.setting_display_detailfontsize));
		choose(settings, R.id.setting_display_detailfontsize, 3);
		assertEquals("3", UpgradeSettings.getConfig("config_font_size"));
		assertEquals(settings.getString(R.string.submenu_item_fontsize_moster), value(settings, R.id.setting_display_detailfontsize));
		choose(settings, R.id.setting_picture_displayer, 2);
		assertEquals("2", UpgradeSettings.getConfig("config_displaypic_limit"));
		choose(settings, R.id.setting_player_fastplay, 0);
		assertEquals("5", UpgradeSettings.getConfig("config_player_interval"));
		assertEquals("5s", value(settings, R.id.setting_player_fastplay));
		choose(settings, R.id.setting_player_decode, 1);
		assertEquals("1", UpgradeSettings.getConfig("config_play_decode"));
		choose(settings, R.id.setting_player_vd, 0);
		assertEquals("1", UpgradeSettings.getConfig("config_source_vd"));
		assertEquals("Standard", value(settings, R.id.setting_player_vd));
		// Cancel keeps the stored choice.
		settings.findViewById(R.id.setting_player_vd).performClick();
		Dialog dialog = dialogWith(R.id.DialogContentList);
		((ListView) dialog.findViewById(R.id.DialogContentList)).performItemClick(null, 3, 3);
		dialog.findViewById(R.id.DialogButton2).performClick();
		assertEquals("1", UpgradeSettings.getConfig("config_source_vd"));
		assertEquals(0, settings.videoSourceIndex);

		View push = settings.findViewById(R.id.setting_display_openpush);
		assertTrue(push.isSelected());
		push.performClick();
		assertTrue(!push.isSelected());
		assertTrue(JPushInterface.isPushStopped(settings));
		View wallpaper = settings.findViewById(R.id.setting_picture_setwallpaper);
		wallpaper.performClick();
		assertTrue(wallpaper.isSelected());
		assertEquals("1", UpgradeSettings.getConfig("config_onekey_setwallpaper"));
		View upgrade = settings.findViewById(R.id.setting_system_upgrade);
		upgrade.performClick();
		assertTrue(!upgrade.isSelected());
		assertEquals("false", UpgradeSettings.getConfig("config_upgrade_enabled"));

		// Clearing the image cache empties it and both size rows show it; a saved web text is no
		// image and counts once.
		File image = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "cached.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[4096]);
		out.close();
		CacheManager.saveCacheDataForUrl("http://www.example.com/list", new String(new char[3072]), CacheType.PostListData);
		settings = settings();
		assertEquals(Utility.getFileSizeString(4096 + 3072), value(settings, R.id.setting_system_clearalldownloaded));
		assertTrue(!value(settings, R.id.setting_system_clearimagedownloaded).equals(Utility.getFileSizeString(0)));
		settings.findViewById(R.id.setting_system_clearimagedownloaded).performClick();
		dialogWith(R.id.DialogButton1).findViewById(R.id.DialogButton1).performClick();
		final SettingActivity shown = settings;
		await(() -> value(shown, R.id.setting_system_clearimagedownloaded).equals(Utility.getFileSizeString(0)));
		assertTrue(!image.exists());
		assertEquals(Utility.getFileSizeString(3072), value(settings, R.id.setting_system_clearalldownloaded));
	}

	@Test
	public void weiboRowsBindAndUnbind() throws Exception {
		// The main screen behind the settings makes the weibo services.
		Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup();
		final SettingActivity settings = settings();
		final String bound = settings.getString(R.string.setting_other_weibobind);
		int[] rows = { R.id.setting_other_sinaweibo, R.id.setting_other_tencentweibo };
		WeiboType[] types = { WeiboType.SinaWeibo, WeiboType.TencetWeibo };
		for (int i = 0; i < rows.length; i++) {
			final int row = rows[i];
			assertEquals(settings.getString(R.string.setting_other_weibounbind), value(settings, row));
			settings.findViewById(row).performClick();
			await(() -> bound.equals(value(settings, row)));
			assertTrue(WeiboFactory.getWeiboFactory().getMRWeibo(types[i]).isAuthorized());
			settings.findViewById(row).performClick();
			dialogWith(R.id.DialogButton1).findViewById(R.id.DialogButton1).performClick();
			await(() -> !bound.equals(value(settings, row)));
			assertTrue(!WeiboFactory.getWeiboFactory().getMRWeibo(types[i]).isAuthorized());
		}
	}

	@Test
	public void feedbackAndRateRowsOpenMailAndMarket() throws Exception {
		SettingActivity settings = settings();
		settings.findViewById(R.id.setting_other_feedback).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(settings.getString(R.string.email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("1.0"));
		settings.findViewById(R.id.setting_other_tome).performClick();
		assertEquals(settings.getString(R.string.ratedialog_url), shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void aboutShowsDescriptionAndVersion() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		CharSequence desc = ((TextView) about.findViewById(R.id.about_appdesc)).getText();
		assertEquals(about.getString(R.string.about_appdesc), desc.toString());
		assertEquals(1, ((android.text.Spanned) desc).getSpans(0, 10, android.text.style.StyleSpan.class).length);
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		about.findViewById(R.id.LeftView).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void offerLoveFeedbackOpensMail() {
		OfferLoveActivity love = Robolectric.buildActivity(OfferLoveActivity.class).setup().get();
		love.findViewById(R.id.feedback).performClick();
		Intent mail = shadowOf(love).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(love.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void healthChannelAddedInManagerShowsInHealthStrip() throws Exception {
		EightDegreeinfomationActivity main = Robolectric.buildActivity(EightDegreeinfomationActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.bottomMainMenu)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		final ChannelManagerActivity manager = Robolectric.buildActivity(ChannelManagerActivity.class,
				new Intent().putExtra("categoryType", main.isLoadingPopupShowing())).setup().get();
		await(() -> manager.userAdapter != null && manager.userAdapter.channels != null);
		manager.findViewById(R.id.health).performClick();
		await(() -> manager.userAdapter.channels == ChannelManager.instance.getAvailableHealthChannels());
		GridView catalogue = (GridView) manager.findViewById(R.id.otherGridView);
		Channel added = addFirstFree(catalogue);
		int count = ChannelManager.instance.getHealthChannels().size();
		manager.finish();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		ViewGroup strip = (ViewGroup) main.findViewById(R.id.subMenuChannelPanel);
		assertEquals(count + 1, strip.getChildCount());
		assertEquals(main.getString(added.getId()), ((ChannelTabItemView) strip.getChildAt(count)).getTitle());
		// Loaded again from the table, a health channel keeps the category id its list asks for,
		// the default ones too.
		int hotspot = ChannelManager.instance.getHealthChannels().get(0).getPosition();
		ChannelManager.instance.clearAll();
		Channel stored = ChannelManager.instance.getHealthChannels().get(count);
		assertEquals(added.getId(), stored.getId());
		assertEquals(added.getPosition(), stored.getPosition());
		assertEquals(hotspot, ChannelManager.instance.getHealthChannels().get(0).getPosition());
	}
}
