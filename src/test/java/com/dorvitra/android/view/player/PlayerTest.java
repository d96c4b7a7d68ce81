package com.dorvitra.android.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.libs.model.PlayItem;
import com.android.libs.share.weibo.model.WeiboVideo;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.ObserverManager;
import com.dorvitra.android.PlayManager;
import com.dorvitra.android.R;
import com.dorvitra.android.activity.PlayActivity;
import com.dorvitra.android.config.UpgradeSettings;

import io.vov.vitamio.player.VideoView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private Activity host;
	private ActivityController<PlayActivity> controller;

	/** Closes the player, which also lets PlayManager accept the next item. */
	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
		ContextHelper.removeContext(host);
	}

	/**
	 * A direct stream URL, as a news video hands it on, plays in PlayActivity through the Vitamio
	 * (software) decoder.
	 */
	@Test
	public void directStreamReachesPlaying() throws Exception {
		String url = "http://vfs.mtime.cn/52001.mp4";
		assertPlays(new PlayItem(url, "Trailer", 0, PlayItem.DECODE_SW), url);
	}

	/**
	 * A weibo video's page URL is resolved by the site parsers, and the stream of the definition
	 * that config_source_vd asks for (2, HD) is the one played.
	 */
	@Test
	public void pageUrlPlaysTheChosenDefinition() throws Exception {
		UpgradeSettings.setConfig("config_source_vd", "2");
		JSONObject video = new JSONObject().put("url_long", "http://www.56.com/u/v_MTAwMDU2.html").put("title", "Clip");
		assertPlays(new WeiboVideo(video), "http://vxml.56.com/media/MTAwMDU2/vga.mp4");
	}

	/** A second video tapped while the player screen is still starting leaves it the first one. */
	@Test
	public void secondTapWhilePlayerStartsKeepsTheFirstItem() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		ContextHelper.addContext(host);
		PlayManager.getInstance();
		ObserverManager.getInstance().notify("notify_playactivity_begin", null,
				new PlayItem("/sdcard/a.mp4", "A", 0, PlayItem.DECODE_SW));
		ObserverManager.getInstance().notify("notify_playactivity_begin", null,
				new PlayItem("/sdcard/b.mp4", "B", 0, PlayItem.DECODE_SW));
		controller = Robolectric.buildActivity(PlayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		assertFalse(controller.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A", ((TextView) controller.get().findViewById(R.id.videoTitle)).getText().toString());
	}

	/** Sends the item the way the app does and waits until the player plays the stream. */
	private void assertPlays(PlayItem item, final String stream) throws Exception {
		StandInServer.start();
		// Robolectric's platform player reads no stream; it opens a source only when it knows its
		// media, which it is told here only for the expected stream while the stand-in serves it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(stream)) && served(stream)
				? new ShadowMediaPlayer.MediaInfo(60000, 0) : null);

		host = Robolectric.buildActivity(Activity.class).setup().get();
		ContextHelper.addContext(host);
		PlayManager.getInstance();
		ObserverManager.getInstance().notify("notify_playactivity_begin", null, item);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());

		controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		PlayActivity activity = controller.get();
		VideoView video = (VideoView) activity.findViewById(R.id.videoView);
		// The window's surface: Robolectric makes none, so its creation is announced here.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		for (int i = 0; i < 6000 && !video.isPlaying(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(video.isPlaying());
		assertEquals(60000, ((SeekBar) activity.findViewById(R.id.PlayseekBar)).getMax());
		// The overlay's "Resolving video…" is gone once the video is ready.
		assertEquals(View.GONE, activity.findViewById(R.id.playerInfoView).getVisibility());
	}

	private static boolean served(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			return connection.getResponseCode() == 200 && connection.getInputStream().read() >= 0;
		} catch (Exception e) {
			return false;
		}
	}
}
