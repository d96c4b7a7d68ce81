package stubs.server.video;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stands in for the video sites that com.telnevel.videoparser's parsers call: their pages, play
 * APIs and stream hosts. Every answer is built from the Catalogue for the id the request names, in
 * the site's format (JSON, JSONP, XML, script in a page); an id the catalogue lacks gets the site's
 * error answer.
 */
public final class Endpoints {
	private static Catalogue c;

	private Endpoints() {
	}

	public static void register() throws Exception {
		c = Catalogue.get();
		for (Iterator<String> sites = c.sites(); sites.hasNext();) {
			final String site = sites.next();
			JSONArray videos = c.videos(site);
			for (int i = 0; i < videos.length(); i++) {
				for (String url : Catalogue.streams(videos.getJSONObject(i)).values()) {
					URI stream = URI.create(url);
					StandInServer.register(stream.getHost(), stream.getPath(), Media::answer);
				}
				if (c.site(site).has("page")) {
					URI page = URI.create(videos.getJSONObject(i).getString("page"));
					StandInServer.register(page.getHost(), page.getPath(), request -> {
						JSONObject video = c.findPage(site, request.host, request.path);
						return video == null ? Response.error(404, "no such page") : Response.text("text/html", c.page(site, video));
					});
				}
			}
		}
		youku();
		letv();
		iqiyi();
		sohu();
		pptv();
		qqAndCntv();
		funshion();
		others();
	}

	private static void youku() throws Exception {
		StandInServer.register("play.youku.com", "/play/get.json", request -> {
			JSONObject video = c.find("youku", "id", request.param("vid"));
			if (video == null) {
				return Response.json("{\"data\":{\"error\":{\"code\":-6004,\"note\":\"video not found\"}}}");
			}
			JSONArray streams = new JSONArray();
			String[][] types = { { "SD", "flvhd" }, { "HD", "mp4hd" }, { "HD2", "mp4hd2" }, { "1080P", "mp4hd3" } };
			for (String[] type : types) {
				if (!Catalogue.stream(video, type[0]).isEmpty()) {
					streams.put(new JSONObject().put("stream_type", type[1]).put("m3u8_url", Catalogue.stream(video, type[0])));
				}
			}
			return Response.json(new JSONObject().put("data", new JSONObject().put("video", new JSONObject()
					.put("title", video.optString("title"))).put("stream", streams)).toString());
		});
		StandInServer.register("www.acfun.tv", "/video/getVideo.aspx", request -> {
			JSONObject video = c.find("acfun", "vid", request.param("id"));
			return video == null ? Response.json("{\"success\":false}") : Response.json(new JSONObject()
					.put("sourceType", video.optString("sourceType")).put("sourceId", video.optString("sourceId")).toString());
		});
		StandInServer.register("api.letvcloud.com", "/gpc.php", request -> {
			JSONObject video = c.find("letvcloud", "vu", request.param("vu"));
			if (video == null || !video.optString("uu").equals(request.param("uu"))) {
				return Response.json("{\"code\":10071,\"message\":\"video not found\"}");
			}
			return Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("video_info",
					new JSONObject().put("media", rates(video, "play_url", "main_url")))).toString());
		});
	}

	/** The letv rate keys (350, 1000, 1300, 720p, 1080p) holding {wrapper: {field: url}}. */
	private static JSONObject rates(JSONObject video, String wrapper, String field) throws Exception {
		String[][] rates = { { "SD", "350" }, { "HD", "1000" }, { "HD2", "1300" }, { "720P", "720p" }, { "1080P", "1080p" } };
		JSONObject media = new JSONObject();
		for (String[] rate : rates) {
			String url = Catalogue.stream(video, rate[0]);
			if (!url.isEmpty()) {
				media.put(rate[1], wrapper == null ? new JSONArray().put(url) : new JSONObject().put(wrapper, new JSONObject().put(field, url)));
			}
		}
		return media;
	}

	private static void letv() throws Exception {
		StandInServer.register("api.letv.com", "/mms/out/video/playJson", request -> {
			JSONObject video = c.find("letv", "vid", request.param("id"));
			if (video == null) {
				return Response.json("{\"statuscode\":\"1003\",\"playstatus\":{\"status\":\"0\"}}");
			}
			JSONObject dispatch = new JSONObject();
			JSONObject rates = rates(video, null, null);
			for (Iterator<String> keys = rates.keys(); keys.hasNext();) {
				String rate = keys.next();
				dispatch.put(rate, new JSONArray().put("/vod/v2/" + video.optString("vid") + "?rate=" + rate));
			}
			return Response.json(new JSONObject().put("statuscode", "1001").put("playurl", new JSONObject()
					.put("domain", new JSONArray().put("http://play.g3proxy.lecloud.com")).put("dispatch", dispatch)).toString());
		});
		StandInServer.register("play.g3proxy.lecloud.com", "/vod/v2/", request -> {
			JSONObject video = c.find("letv", "vid", request.path.substring("/vod/v2/".length()));
			String url = video == null ? null : rates(video, null, null).optJSONArray(request.param("rate")) == null ? null
					: rates(video, null, null).optJSONArray(request.param("rate")).optString(0);
			return url == null ? Response.json("{\"ercode\":404}") : Response.json(new JSONObject().put("location", url).toString());
		});
		StandInServer.register("cloud.letv.com", "/ledisk/gpc/index", request -> {
			JSONObject video = c.find("letvdisk", "fid", request.param("vid"));
			String cookie = request.header("cookie");
			if (video == null || cookie == null || !cookie.contains("sso_tk=" + video.optString("sso_tk"))) {
				return Response.json("{\"errno\":401,\"msg\":\"login needed\"}");
			}
			return Response.text("text/plain", "{\"fid\":\"" + video.optString("fid") + "\",\"extname\":\"" + video.optString("extname")
					+ "\"}<playstatus>2</playstatus>");
		});
		StandInServer.register("cloud.letv.com", "/ledisk/download/index3", request -> {
			JSONObject video = c.find("letvdisk", "fid", request.form("fid"));
			if (video == null || !request.form("sign").equals(md5(request.form("fid") + request.form("timestamp") + "LEDISK_SIGN_KEY"))) {
				return Response.json("{\"errno\":403}");
			}
			return Response.json(new JSONObject().put("data", new JSONObject().put("sourceurl", Catalogue.stream(video, "HD2"))).toString());
		});
	}

	private static void iqiyi() throws Exception {
		StandInServer.register("iface2.iqiyi.com", "/php/xyz/entry/nebula.php", request -> {
			String[] ids = request.param("many_id").split("_");
			JSONObject video = ids.length < 2 ? null : c.find("iqiyi", "tvId", ids[1]);
			long time = Long.parseLong(request.header("t")) ^ 0x42d2ceafL;
			if (!md5(time + ",YOUR_SIGN_SECRET$" + request.param("key") + request.param("version")).equals(request.header("sign"))) {
				return Response.json("{\"code\":\"A00001\",\"msg\":\"bad sign\"}");
			}
			if (video == null || !video.optString("albumId").equals(ids[0])) {
				return Response.json("{\"code\":\"A00004\",\"tv\":{}}");
			}
			String[][] types = { { "SD", "TS1" }, { "HD", "TS2" }, { "HD2", "TS3" }, { "1080P", "TS5" } };
			JSONArray res = new JSONArray();
			for (String[] type : types) {
				if (!Catalogue.stream(video, type[0]).isEmpty()) {
					res.put(new JSONObject().put("t", type[1]).put("_tsurl", Catalogue.stream(video, type[0])));
				}
			}
			return Response.json(new JSONObject().put("_t", video.optString("title")).put("tv", new JSONObject().put("0",
					new JSONObject().put("ts_res", res))).toString());
		});
		StandInServer.register("cache.video.iqiyi.com", "/vms", request -> {
			JSONObject video = c.find("iqiyi", "tvId", request.param("tvId"));
			if (video == null || !video.optString("vid").equals(request.param("vid"))) {
				return Response.json("{\"code\":\"A00004\"}");
			}
			String[][] bids = { { "SD", "1" }, { "HD", "2" }, { "HD2", "4" }, { "1080P", "5" } };
			JSONArray vs = new JSONArray();
			for (String[] bid : bids) {
				if (!Catalogue.stream(video, bid[0]).isEmpty()) {
					vs.put(new JSONObject().put("bid", bid[1]).put("m3u", Catalogue.stream(video, bid[0])));
				}
			}
			return Response.json(new JSONObject().put("code", "A000000").put("data", new JSONObject().put("vs", vs)).toString());
		});
	}

	private static void sohu() throws Exception {
		StandInServer.register("api.tv.sohu.com", "/v4/video/info/", request -> {
			JSONObject video = c.find("sohu", "vid", request.path.replaceAll(".*/(\\d+)\\.json", "$1"));
			String body = video == null ? "{\"status\":404,\"statusText\":\"video not found\"}"
					: new JSONObject().put("status", 200).put("data", sohuUrls(video, new JSONObject().put("vid", video.optString("vid")))).toString();
			return Response.text("application/javascript", request.param("callback") + "(" + body + ");");
		});
		StandInServer.register("api.tv.sohu.com", "/v4/album/videos/", request -> {
			String playlist = request.path.replaceAll(".*/(\\d+)\\.json", "$1");
			JSONArray all = c.videos("sohu");
			JSONArray page = new JSONArray();
			int count = 0;
			int size = Integer.parseInt(request.param("pagesize"));
			int first = (Integer.parseInt(request.param("page")) - 1) * size;
			for (int i = 0; i < all.length(); i++) {
				JSONObject video = all.getJSONObject(i);
				if (video.optString("playlistId").equals(playlist)) {
					if (count >= first && count < first + size) {
						page.put(sohuUrls(video, new JSONObject().put("vid", video.optString("vid"))));
					}
					count++;
				}
			}
			return Response.json(new JSONObject().put("status", count == 0 ? 404 : 200)
					.put("data", new JSONObject().put("count", count).put("videos", page)).toString());
		});
		StandInServer.register("v.17173.com", "/api/video/vInfo/id/", request -> {
			JSONObject video = c.find("sohu17173", "vid", request.path.substring(request.path.lastIndexOf('/') + 1));
			if (video == null) {
				return Response.json("{\"success\":0,\"msg\":\"no video\"}");
			}
			JSONArray split = new JSONArray();
			for (String url : Catalogue.streams(video).values()) {
				split.put(new JSONObject().put("def", Integer.parseInt(url.replaceAll(".*-(\\d+)\\.m3u8", "$1")))
						.put("info", new JSONArray().put(new JSONObject().put("url", new JSONArray().put(url)))));
			}
			return Response.json(new JSONObject().put("success", 1).put("data", new JSONObject().put("splitInfo", split)).toString());
		});
		StandInServer.register("my.tv.sohu.com", "/play/m3u8version.do", request -> {
			JSONObject video = c.find("sohumytv", "vid", request.param("vid"));
			JSONObject body = new JSONObject();
			if (video != null && request.param("key").equals(request.param("vid"))) {
				String[][] keys = { { "SD", "norVid" }, { "HD", "highVid" }, { "HD2", "superVid" } };
				for (String[] key : keys) {
					if (!Catalogue.stream(video, key[0]).isEmpty()) {
						body.put(key[1], Catalogue.stream(video, key[0]));
					}
				}
			}
			return Response.text("application/javascript", request.param("callback") + "(" + body + ");");
		});
	}

	private static JSONObject sohuUrls(JSONObject video, JSONObject out) throws Exception {
		String[][] keys = { { "SD", "url_nor" }, { "HD", "url_high" }, { "HD2", "url_super" }, { "1080P", "url_original" } };
		for (String[] key : keys) {
			out.put(key[1], Catalogue.stream(video, key[0]));
		}
		return out;
	}

	private static void pptv() throws Exception {
		StandInServer.register("web-play.pptv.com", "/webplay3-0-", request -> {
			JSONObject video = c.find("pptv", "id", request.path.replaceAll(".*-0-(\\d+)\\.xml", "$1"));
			if (video == null || !video.optString("kk").equals(request.param("kk")) || !video.optString("pid").equals(request.param("pid"))) {
				return Response.text("text/xml", "<root><error code=\"2\">no channel</error></root>");
			}
			StringBuilder xml = new StringBuilder("<root><channel id=\"").append(video.optString("id")).append("\"><file>");
			JSONObject rids = video.optJSONObject("rids");
			for (Iterator<String> fts = rids.keys(); fts.hasNext();) {
				String ft = fts.next();
				xml.append("<item rid=\"").append(rids.optString(ft)).append("\" ft=\"").append(ft).append("\"/>");
			}
			return Response.text("text/xml", xml.append("</file></channel></root>").toString());
		});
		StandInServer.register("jump.synacast.com", "/w/", request -> {
			String rid = request.path.substring(3, request.path.length() - 2);
			JSONArray videos = c.videos("pptv");
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.getJSONObject(i);
				if (video.optJSONObject("rids").toString().contains("\"" + rid + "\"")) {
					return Response.text("text/xml", "<root><server_host>" + video.optString("host") + "</server_host><key>k"
							+ request.param("key").hashCode() + "</key><bakhost>" + video.optString("bakhost", video.optString("host")) + "</bakhost></root>");
				}
			}
			return Response.error(404, "no such rid");
		});
		StandInServer.register("play.api.pptv.com", "/boxplay.api", request -> {
			JSONObject video = c.find("pptv", "id", request.param("id"));
			StringBuilder xml = new StringBuilder("<root>");
			if (video != null) {
				for (Iterator<String> fts = video.optJSONObject("rids").keys(); fts.hasNext();) {
					xml.append("<dt ft=\"").append(fts.next()).append("\"><bwt>0</bwt></dt>");
				}
			}
			return Response.text("text/xml", xml.append("</root>").toString());
		});
	}

	private static void qqAndCntv() throws Exception {
		StandInServer.register("vv.video.qq.com", "/gethls", request -> {
			JSONObject video = c.find("qq", "vid", request.param("vid"));
			if (video == null) {
				return Response.text("text/xml", "<?xml version=\"1.0\"?><root><s>f</s><em>62</em></root>");
			}
			String sd = Catalogue.stream(video, "SD");
			return Response.text("text/xml", "<?xml version=\"1.0\"?><root><s>o</s><vd><vi><url>" + sd.substring(0, sd.lastIndexOf('/'))
					+ "/index.m3u8</url></vi></vd></root>");
		});
		JSONArray qq = c.videos("qq");
		for (int i = 0; i < qq.length(); i++) {
			final String sd = Catalogue.stream(qq.getJSONObject(i), "SD");
			URI master = URI.create(sd.substring(0, sd.lastIndexOf('/')) + "/index.m3u8");
			StandInServer.register(master.getHost(), master.getPath(), request -> Response.text("application/vnd.apple.mpegurl",
					"#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=600000\n" + sd.substring(sd.lastIndexOf('/') + 1) + "\n"));
		}
		StandInServer.register("vdn.apps.cntv.cn", "/api/getIpadVideoInfo.do", request -> {
			JSONObject video = c.find("cntv", "cid", request.param("pid"));
			return Response.text("application/javascript", video == null ? "var html5VideoData = '{\"ack\":\"no\"}';"
					: "var html5VideoData = '{\"ack\":\"yes\",\"hls_url\":\"http://hls.cntv.cn/asp/" + video.optString("cid") + "/main.m3u8\"}';");
		});
		JSONArray cntv = c.videos("cntv");
		for (int i = 0; i < cntv.length(); i++) {
			final JSONObject video = cntv.getJSONObject(i);
			StandInServer.register("hls.cntv.cn", "/asp/" + video.optString("cid") + "/main.m3u8", request -> {
				StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
				for (Map.Entry<String, String> stream : Catalogue.streams(video).entrySet()) {
					String width = video.optJSONObject("widths").optString(stream.getKey());
					m3u8.append("#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=").append(width).append("000,RESOLUTION=").append(width)
							.append("x").append(Integer.parseInt(width) * 9 / 16).append("\n").append(URI.create(stream.getValue()).getPath()).append("\n");
				}
				return Response.text("application/vnd.apple.mpegurl", m3u8.toString());
			});
		}
	}

	private static void funshion() throws Exception {
		StandInServer.register("api.fun.tv", "/ajax/get_webplayinfo/", request -> {
			String[] parts = request.path.split("/");
			JSONObject video = c.find("funshion", "id", parts[3]);
			if (video == null || !video.optString("episode").equals(parts[4]) || !parts[5].equals("ts")) {
				return Response.json("{\"return\":\"failed\"}");
			}
			JSONArray episodes = new JSONArray();
			JSONArray list = video.optJSONArray("episodes");
			for (int i = 0; i < list.length(); i++) {
				episodes.put(new JSONObject(list.getJSONObject(i).toString()).put("mediaid", video.optString("id")).put("number", video.optString("episode")));
			}
			// playinfos: the 2x2 key matrix (m00 m01 m10 m11 = 1 1 0 1) as hex, then the list
			// encoded so that its decoding ((a*m00+b*m10), (a*m01+b*m11)) mod 256 gives it back
			byte[] plain = episodes.toString().getBytes(StandardCharsets.ISO_8859_1);
			byte[] coded = plain.clone();
			for (int i = 0; i + 1 < plain.length; i += 2) {
				coded[i + 1] = (byte) (plain[i + 1] - plain[i]);
			}
			return Response.json(new JSONObject().put("encrypt", 1).put("token", video.optString("token"))
					.put("playinfos", "01010001" + Base64.getEncoder().encodeToString(coded)).toString());
		});
	}

	private static void others() throws Exception {
		StandInServer.register("mapps.m1905.cn", "/Vod/vodDetail", request -> {
			JSONObject video = c.find("m1905", "id", request.param("id"));
			if (!request.param("key").equals(md5("YOUR_M1905_KEY_SALT")) || video == null) {
				return Response.json("{\"res\":{\"result\":-1,\"msg\":\"no such video\"}}");
			}
			return Response.json(new JSONObject().put("res", new JSONObject().put("result", 0)).put("data", new JSONObject()
					.put("title", video.optString("title")).put("sdUrl", Catalogue.stream(video, "SD"))
					.put("hdUrl", Catalogue.stream(video, "HD")).put("shdUrl", Catalogue.stream(video, "HD2"))).toString());
		});
		StandInServer.register("vxml.56.com", "/h5json/", request -> {
			JSONObject video = c.find("56", "vid", request.path.split("/")[2]);
			JSONArray df = new JSONArray();
			String[][] types = { { "SD", "qvga" }, { "HD", "vga" }, { "HD2", "wvga" } };
			for (String[] type : types) {
				if (video != null && !Catalogue.stream(video, type[0]).isEmpty()) {
					df.put(new JSONObject().put("type", type[1]).put("url", Catalogue.stream(video, type[0])));
				}
			}
			return Response.text("application/javascript", request.param("callback") + "({\"status\":\"" + (video == null ? "404" : "1")
					+ "\",\"df\":" + df + "})");
		});
		StandInServer.register("dyn.v.ifeng.com", "/cmpp/video_msg_ipad.js", request -> {
			JSONObject video = c.find("ifeng", "vid", request.param("msg"));
			return Response.text("application/javascript", request.param("callback") + "("
					+ (video == null ? "{}" : new JSONObject().put("videoplayurl", Catalogue.stream(video, "SD"))) + ")");
		});
		StandInServer.register("api.movie.kankan.com", "/vodjs/subdata/", request -> {
			String[] parts = request.path.split("/");
			JSONObject video = c.find("kankan", "movieId", parts[4]);
			if (video == null || !(video.optString("subId") + ".js").equals(parts[5])) {
				return Response.error(404, "not found");
			}
			return Response.text("application/javascript", "var subdata = {surls:['http://pubnet.sandai.net:8080/20/" + video.optString("gcid").toLowerCase()
					+ "/" + video.optString("movieId") + "/1/movie.mp4'], msurls:['http://pubnet.sandai.net:8080/20/" + video.optString("msGcid").toLowerCase()
					+ "/" + video.optString("movieId") + "/1/movie.mp4']};");
		});
		StandInServer.Handler cdn = request -> {
			String field = request.host.startsWith("mp4") ? "msGcid" : "gcid";
			JSONObject video = c.find("kankan", field, request.param("gcid"));
			if (video == null) {
				return Response.text("application/javascript", "var cdnlist1: []");
			}
			return Response.text("application/javascript", "var cdn = {cdnlist1: [{\"ip\":\"" + video.optString("ip") + "\",\"port\":\"80\",\"path\":\""
					+ video.optString("path") + "\"}]}; var jsCheckOutObj = {\"param1\":\"" + video.optString("param1") + "\",\"param2\":\""
					+ video.optString("param2") + "\"};");
		};
		StandInServer.register("mp4.cl.kankan.com", "/getCdnresource_flv", cdn);
		StandInServer.register("p2s.cl.kankan.com", "/getCdnresource_flv", cdn);
		StandInServer.register("www.opss.tv", "/vod/play.php", request -> {
			JSONObject video = c.find("opss", "path", "/vod/play.php?id=" + request.param("id") + "&t=");
			if (video == null || !"POST".equals(request.method) || !request.form("vodcms").equals("yes")) {
				return Response.json("{\"html\":\"\"}");
			}
			return Response.json("{\"html\":\"<video src=\\\"" + Catalogue.stream(video, "SD").replace("/", "\\/") + "\\\" controls><\\/video>\"}");
		});
		StandInServer.register("pad.api.hunantv.com", "/video/getById", request -> {
			JSONObject video = c.find("hunantv", "vid", request.param("videoId"));
			if (video == null) {
				return Response.json("{\"err_code\":404,\"err_msg\":\"no video\"}");
			}
			JSONArray sources = new JSONArray();
			String[] definitions = { "SD", "HD", "HD2" };
			for (int i = 0; i < definitions.length; i++) {
				if (!Catalogue.stream(video, definitions[i]).isEmpty()) {
					sources.put(new JSONObject().put("definition", i + 1).put("url", "http://pad.api.hunantv.com/video/source.do?vid="
							+ video.optString("vid") + "&definition=" + (i + 1)));
				}
			}
			return Response.json(new JSONObject().put("err_code", 200).put("data", new JSONObject().put("videoSources", sources)).toString());
		});
		StandInServer.register("pad.api.hunantv.com", "/video/source.do", request -> {
			JSONObject video = c.find("hunantv", "vid", request.param("vid"));
			String[] definitions = { "", "SD", "HD", "HD2" };
			String url = video == null ? "" : Catalogue.stream(video, definitions[Integer.parseInt(request.param("definition"))]);
			return Response.json(url.isEmpty() ? "{\"status\":\"failed\"}" : "{\"status\":\"ok\",\"info\":\"" + url + "\"}");
		});
		StandInServer.register("xml.ws.126.net", "/video/", request -> {
			String name = request.path.substring(request.path.lastIndexOf('/') + 1).replace(".xml", "");
			JSONObject video = c.find("netease", "vid", name.substring(name.indexOf('_') + 1));
			if (video == null || !name.startsWith(video.optString("topicid") + "_")) {
				return Response.error(404, "not found");
			}
			return Response.text("text/xml", "<video><flvUrl><flv>" + Catalogue.stream(video, "SD") + "</flv></flvUrl><hdUrl><flv>"
					+ Catalogue.stream(video, "HD") + "</flv></hdUrl></video>");
		});
		StandInServer.register("api.mtime.com", "/Service/Video.api", request -> {
			JSONObject video = c.find("mtime", "id", request.param("Ajax_CallBackArgument0"));
			return Response.text("application/javascript", "var getVideoInfoResult = " + (video == null ? "null"
					: new JSONObject().put("value", new JSONObject().put("mp4URL", Catalogue.stream(video, "SD")))) + ";");
		});
		StandInServer.register("interface.bilibili.com", "/playurl", request -> {
			JSONObject video = c.find("bilibili", "cid", request.param("cid"));
			return Response.text("text/xml", video == null ? "<video><result>error</result></video>"
					: "<video><result>suee</result><durl><order>1</order><url>" + Catalogue.stream(video, "SD") + "</url></durl></video>");
		});
		JSONArray shares = c.videos("baidupan");
		for (int i = 0; i < shares.length(); i++) {
			StandInServer.register("pan.baidu.com", URI.create(shares.getJSONObject(i).optString("page")).getPath(), Endpoints::baiduShare);
		}
	}

	/** A share page gives its file list only to a client that sent back the cookie it set. */
	private static Response baiduShare(Request request) throws Exception {
		String cookie = request.header("cookie");
		JSONObject video = c.findPage("baidupan", request.host, request.path);
		if (video == null) {
			return Response.error(404, "share not found");
		}
		if (cookie == null || !cookie.contains("BAIDUID=")) {
			return Response.text("text/html", "<html>please enable cookies</html>").header("Set-Cookie", "BAIDUID=" + md5(request.path) + "; path=/");
		}
		return Response.text("text/html", c.page("baidupan", video));
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

}
