package com.android.libs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.libs.common.BaseContentProvider;
import com.android.libs.common.BaseSetting;
import com.android.libs.net.AsyncRequest;
import com.android.libs.net.WebRequest;
import com.android.libs.utils.ContextHelper;
import com.android.libs.utils.MRObserver;
import com.android.libs.utils.ObserverManager;
import com.android.libs.widget.IntentUtils;
import com.dorvitra.android.activity.AboutActivity;
import com.dorvitra.android.AppContentProvider;
import com.dorvitra.android.db.NewsDbHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The library layer on its own: settings in the app's database, the web text cache, the event
 * bus, web requests and screen launches.
 */
@RunWith(RobolectricTestRunner.class)
public class LibsLayerTest {
	private Application app;

	@Before
	public void setUp() {
		// The app sets both in MRApplication.onCreate; set here too so the test does not rest on
		// state left by another test's application.
		app = RuntimeEnvironment.getApplication();
		ContextHelper.setContext(app);
		BaseContentProvider.baseConterprivder = new AppContentProvider();
	}

	/**
	 * The app's start-up steps run on AsyncTask's pool and open the database of whichever app is
	 * current; they end before the next test's app creates its own.
	 */
	@After
	public void awaitStartupSteps() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 600 && pool.getActiveCount() > 0; i++)
			Thread.sleep(50);
	}

	@Test
	public void settingIsKeptInTheAppDatabase() {
		assertEquals(7, BaseSetting.getConfigInt("config_font_size_t", 7));
		BaseSetting.setConfig("config_font_size_t", "2");
		BaseSetting.setConfig("config_font_size_t", "3");
		assertEquals(3, BaseSetting.getConfigInt("config_font_size_t", 7));
		assertEquals("3", BaseSetting.getConfig("config_font_size_t"));

		NewsDbHelper db = NewsDbHelper.openDefault();
		ArrayList<HashMap<String, Object>> rows = db.query("select Value from Config where Name='config_font_size_t'");
		db.close();
		assertEquals(1, rows.size());
		assertEquals("3", rows.get(0).get("Value"));

		BaseSetting.setConfig("config_upgrade_enabled_t", "false");
		assertEquals(false, BaseSetting.getConfigBoolean("config_upgrade_enabled_t", true));
		BaseSetting.setConfig("config_bad_int_t", "x");
		assertEquals(5, BaseSetting.getConfigInt("config_bad_int_t", 5));
	}

	private static void age(File file, long millis) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				age(child, millis);
			}
		} else {
			file.setLastModified(System.currentTimeMillis() - millis);
		}
	}

	@Test
	public void cacheGivesBackTextFreshOrAnyAgeAndClears() {
		String url = "http://c.m.163.com/list/T1/0-20.html";
		assertNull(CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false));
		CacheManager.saveCacheDataForUrl(url, "{\"T1\":[1]}", CacheType.PostListData);
		assertEquals("{\"T1\":[1]}", CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true));
		assertNull(CacheManager.getCacheDataForUrl(url + "?p=2", CacheType.PostListData, false));
		assertTrue(CacheManager.getAllCacheSize() > 0);

		age(app.getDir("webcache", Application.MODE_PRIVATE), 60 * 60 * 1000L);
		assertNull(CacheManager.getCacheDataForUrl(url, CacheType.PostListData, true));
		assertEquals("{\"T1\":[1]}", CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false));

		CacheManager.clearCache();
		assertNull(CacheManager.getCacheDataForUrl(url, CacheType.PostListData, false));
	}

	@Test
	public void observersGetTheirKeysEventsUntilRemoved() {
		final ArrayList<String> seen = new ArrayList<String>();
		MRObserver observer = new MRObserver() {
			@Override
			public void notify(String event, Object data, Object extra) {
				seen.add(event + ":" + data + ":" + extra);
			}
		};
		ObserverManager.getInstance().addObserver("notify_channel_changed", observer);
		ObserverManager.getInstance().notify("notify_channel_changed", "a", 1);
		ObserverManager.getInstance().notify("notify_bookmark_changed", "b", 2);
		ObserverManager.getInstance().removeObserver(observer);
		ObserverManager.getInstance().notify("notify_channel_changed", "c", 3);
		assertEquals(1, seen.size());
		assertEquals("notify_channel_changed:a:1", seen.get(0));
	}

	@Test
	public void webRequestHandsTheBytesToItsAsyncRequest() throws Exception {
		final byte[] body = "{\"ok\":1}".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		try {
			final Object[] result = new Object[3];
			final CountDownLatch done = new CountDownLatch(1);
			AsyncRequest source = new AsyncRequest() {
				@Override
				public void RequestComplete(Object context, Object data) {
					result[0] = context;
					result[1] = data;
					done.countDown();
				}

				@Override
				public void RequestError(Object context, int rspCode, String message) {
					result[2] = rspCode;
					done.countDown();
				}
			};
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data";
			new WebRequest("WEB").queue(url, source, "ctx");
			assertTrue(done.await(60, TimeUnit.SECONDS));
			assertEquals("ctx", result[0]);
			assertArrayEquals(body, (byte[]) result[1]);
			assertNull(result[2]);
		} finally {
			server.stop(0);
		}
	}

	/** A POST to a host that never takes the connection gives up at the connect timeout. */
	@Test
	public void postToAHostThatNeverAnswersTimesOut() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		ArrayList<Socket> waiting = new ArrayList<Socket>();
		try {
			// Fill the server's backlog until a further connect is left hanging.
			for (int i = 0; i < 64; i++) {
				Socket socket = new Socket();
				waiting.add(socket);
				try {
					socket.connect(server.getLocalSocketAddress(), 300);
				} catch (java.net.SocketTimeoutException e) {
					break;
				}
			}
			final WebRequest.Request request = new WebRequest.Request(new WebRequest("WEB"),
					"http://127.0.0.1:" + server.getLocalPort() + "/post", null, null, 500, 500, 0);
			request.method = "POST";
			request.postData = "a=1".getBytes("UTF-8");
			Thread thread = new Thread(new Runnable() {
				public void run() {
					request.download();
				}
			});
			thread.setDaemon(true);
			thread.start();
			thread.join(15000);
			assertFalse(thread.isAlive());
			assertEquals(WebRequest.SOCKETTIMEOUTEXCEPTIONID, request.getErrorId());
		} finally {
			for (Socket socket : waiting)
				socket.close();
			server.close();
		}
	}

	/** With request code 0 any context may start a screen; only an Activity gives a preview. */
	@Test
	public void previewLaunchStartsTheScreenFromAnyContext() {
		IntentUtils.startPreviewActivity(app, new Intent(app, AboutActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
		ShadowLooper.idleMainLooper();
		Intent started = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
	}
}
