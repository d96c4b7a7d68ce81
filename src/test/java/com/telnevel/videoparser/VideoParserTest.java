package com.telnevel.videoparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.android.libs.model.IParseResult;
import com.android.libs.model.IParseSource;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.model.VideoParserStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.StandInServer;
import stubs.server.video.Catalogue;

/**
 * Each site's page URL resolved the way VideoParserPluginManager does it (VideoParserManager.parse2
 * with the zero-URL test on), against the stand-in server's video catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoParserTest {
	private static Catalogue catalogue;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandInServer.start();
		catalogue = Catalogue.get();
	}

	private static Map<VideoDefinition, String> parse(final String pageUrl) throws ParserException {
		VideoParserManager manager = new VideoParserManager();
		manager.setTestZeroUrlEnable(true);
		List<IParseResult> results = manager.parse2(new IParseSource() {
			public String getParseSource() {
				return pageUrl;
			}

			public void setParserStatus(VideoParserStatus status) {
			}

			public VideoDefinition getParseResolution() {
				return VideoDefinition.VideoDefinition_HD2;
			}
		}, null);
		Map<VideoDefinition, String> streams = new HashMap<VideoDefinition, String>();
		for (IParseResult result : results) {
			streams.put(result.getDefine(), result.getVideoUrl());
		}
		return streams;
	}

	/** The page of the site's video resolves into the streams of the expected video. */
	private static void assertResolves(String site, int index, String expectedSite, int expectedIndex) throws Exception {
		String page = catalogue.videos(site).getJSONObject(index).getString("page");
		JSONObject expected = catalogue.videos(expectedSite).getJSONObject(expectedIndex);
		Map<VideoDefinition, String> streams = parse(page);
		Map<String, String> wanted = Catalogue.streams(expected);
		assertEquals(page + " " + streams, wanted.size(), streams.size());
		for (Map.Entry<String, String> stream : wanted.entrySet()) {
			String url = streams.get(VideoDefinition.valueOf("VideoDefinition_" + stream.getKey()));
			assertNotNull(page + " " + stream.getKey(), url);
			// parsers that sign or time-stamp the stream URL add a query to the catalogue's URL
			assertTrue(page + " " + url, url.startsWith(stream.getValue()));
		}
	}

	private static void assertResolves(String site) throws Exception {
		assertResolves(site, 0, site, 0);
	}

	private static void assertCode(int code, String pageUrl) {
		try {
			fail(pageUrl + " gave " + parse(pageUrl));
		} catch (ParserException e) {
			assertEquals(pageUrl + ": " + e.getMessage(), code, e.getErrorCode());
		}
	}

	@Test
	public void youkuFamily() throws Exception {
		assertResolves("youku");
		assertResolves("tudou", 0, "youku", 0);
		assertResolves("acfun", 0, "letvcloud", 0);
		assertResolves("acfun", 1, "youku", 0);
	}

	@Test
	public void sohuFamily() throws Exception {
		assertResolves("sohu");
		assertResolves("sohu17173");
		assertResolves("sohumytv");
	}

	@Test
	public void letvFamily() throws Exception {
		assertResolves("letv");
		assertResolves("letvdisk");
	}

	@Test
	public void iqiyiFamily() throws Exception {
		assertResolves("iqiyi");
		assertResolves("pps", 0, "iqiyi", 0);
	}

	@Test
	public void funshion() throws Exception {
		assertResolves("funshion");
	}

	@Test
	public void playlistSites() throws Exception {
		assertResolves("pptv");
		// the stream host does not answer: the backup host's URL is kept
		assertResolves("pptv", 1, "pptv", 1);
		assertResolves("qq");
		assertResolves("cntv");
		assertResolves("hunantv");
	}

	@Test
	public void apiSites() throws Exception {
		assertResolves("m1905");
		assertResolves("56");
		assertResolves("ifeng");
		assertResolves("kankan");
		assertResolves("opss");
		assertResolves("netease");
		assertResolves("mtime");
		assertResolves("bilibili");
	}

	@Test
	public void pageSites() throws Exception {
		assertResolves("sina");
		assertResolves("ku6");
		assertResolves("wasu");
		assertResolves("yunpan");
		assertResolves("baidupan");
		assertResolves("zjstv");
		assertResolves("yinyuetai");
	}

	@Test
	public void unknownHostHasNoParser() {
		assertCode(7, "http://www.example.org/video/1.html");
	}

	@Test
	public void siteErrorsEndInParserErrors() {
		// the play API reports the id unknown
		assertCode(10, "http://v.youku.com/v_show/id_XNOPE.html");
		// no stream answers: the m3u8 is dropped by the zero-URL test
		assertCode(6, "http://v.ku6.com/show/nosuchvid.html");
		// the API's null value makes the parser fail unchecked; it still ends as a parse failure
		assertCode(6, "http://video.mtime.com/99999/");
		// the page is missing
		assertCode(16, "http://v.qq.com/x/cover/missing.html");
	}
}
