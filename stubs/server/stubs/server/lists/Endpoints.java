package stubs.server.lists;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;
import stubs.server.video.Media;

/**
 * Stands in for the list servers of the news, picture, video and health tabs (c.m.163.com,
 * api.sina.cn, www.tngou.net), their detail answers (articles, photo sets, health items, looked up
 * by the request's id), the news video stream host flv.bn.netease.com and the image host
 * tnfs.tngou.net. The data set is stubs/data/lists: one item per line, "channel TAB item-json", in
 * the order the lists show them (articles.tsv and photosets.tsv: "id TAB detail-json"); images/
 * holds the pictures. Each list answers the request's channel and page out of it.
 */
public final class Endpoints {

	private static final Pattern NEWS = Pattern.compile("/nc/article/(?:headline|list|house|local)/([^/]+)/(\\d+)-(\\d+)\\.html");
	private static final Pattern VIDEO = Pattern.compile("/nc/video/list/([^/]+)/n/(\\d+)-(\\d+)\\.html");
	private static final Pattern HEALTH = Pattern.compile("/api/(\\w+)/list");
	private static final Pattern ARTICLE = Pattern.compile("/nc/article/([^/]+)/full\\.html");
	private static final Pattern PHOTO_SET = Pattern.compile("/photo/api/set/([^/]+)/([^/]+)\\.json");
	private static final Pattern HEALTH_SHOW = Pattern.compile("/api/(\\w+)/show");

	private Endpoints() {
	}

	public static void register() {
		StandInServer.register("c.m.163.com", "/nc/article/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				Matcher m = NEWS.matcher(request.path);
				Matcher article = ARTICLE.matcher(request.path);
				if (article.matches()) {
					// An article's full text, keyed by its docid as the app reads it.
					List<String> found = read("articles.tsv", article.group(1));
					if (found.isEmpty()) return Response.error(404, "no such article");
					return Response.json("{" + quote(article.group(1)) + ":" + found.get(0) + "}");
				}
				if (!m.matches()) return Response.error(404, "no such list");
				String channel = m.group(1);
				// The house list names its city in base64 and keys the answer by the city's name.
				String key = request.path.startsWith("/nc/article/house/")
						? new String(Base64.getDecoder().decode(channel), StandardCharsets.UTF_8) : channel;
				List<String> items = page(read("news.tsv", channel), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
				return Response.json("{" + quote(key) + ":[" + String.join(",", items) + "]}");
			}
		});
		StandInServer.register("c.m.163.com", "/nc/video/list/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				Matcher m = VIDEO.matcher(request.path);
				if (!m.matches()) return Response.error(404, "no such list");
				List<String> items = page(read("video.tsv", m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
				return Response.json("{" + quote(m.group(1)) + ":[" + String.join(",", items) + "]}");
			}
		});
		StandInServer.register("c.m.163.com", "/photo/api/set/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				Matcher m = PHOTO_SET.matcher(request.path);
				List<String> found = m.matches() ? read("photosets.tsv", m.group(1) + "/" + m.group(2)) : new ArrayList<String>();
				return found.isEmpty() ? Response.error(404, "no such set") : Response.json(found.get(0));
			}
		});
		StandInServer.register("api.sina.cn", "/sinago/article.json", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				List<String> found = read("photosets.tsv", request.param("id"));
				if (found.isEmpty()) return Response.json("{\"status\":-1,\"msg\":\"no such article\"}");
				return Response.json("{\"status\":1,\"data\":" + found.get(0) + "}");
			}
		});
		StandInServer.register("api.sina.cn", "/sinago/list.json", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				// Pages count from 1, 20 items a page; page 0 is read as the first page.
				int p = Math.max(1, parseInt(request.param("p"), 1));
				List<String> items = page(read("pictures.tsv", request.param("channel")), (p - 1) * 20, 20);
				return Response.json("{\"status\":1,\"data\":{\"list\":[" + String.join(",", items) + "]}}");
			}
		});
		StandInServer.register("www.tngou.net", "/api/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				Matcher m = HEALTH.matcher(request.path);
				Matcher show = HEALTH_SHOW.matcher(request.path);
				if (show.matches()) {
					// One item of the type, found by its id among all its categories.
					for (String line : Files.readAllLines(new File(dataDir(), "health.tsv").toPath(), StandardCharsets.UTF_8)) {
						JSONObject item = new JSONObject(line.substring(line.indexOf('\t') + 1));
						if (line.startsWith(show.group(1) + "/") && item.optString("id").equals(request.param("id"))) {
							return Response.json(item.put("status", true).toString());
						}
					}
					return Response.json("{\"status\":false,\"msg\":\"no such item\"}");
				}
				if (!m.matches()) return Response.error(404, "no such list");
				List<String> all = read("health.tsv", m.group(1) + "/" + request.param("id"));
				int rows = Math.max(1, parseInt(request.param("rows"), 20));
				int page = Math.max(1, parseInt(request.param("page"), 1));
				List<String> items = page(all, (page - 1) * rows, rows);
				return Response.json("{\"status\":true,\"total\":" + all.size() + ",\"tngou\":[" + String.join(",", items) + "]}");
			}
		});
		StandInServer.register("flv.bn.netease.com", "/videolib/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				// The streams of the video lists: a URL some list item names gets a small stream.
				String url = "http://flv.bn.netease.com" + request.path;
				for (String line : Files.readAllLines(new File(dataDir(), "video.tsv").toPath(), StandardCharsets.UTF_8)) {
					if (line.contains(quote(url))) return new Response(200, "video/mp4", Media.transportStream());
				}
				return Response.error(404, "no such stream");
			}
		});
		StandInServer.register("tnfs.tngou.net", "/image/lists/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				File file = new File(dataDir(), "images/" + new File(request.path).getName());
				if (!file.isFile()) return Response.error(404, "no such image");
				return new Response(200, "image/png", Files.readAllBytes(file.toPath()));
			}
		});
	}

	private static File dataDir() {
		return new File(System.getProperty("user.dir"), "stubs/data/lists");
	}

	/** The items of one channel, in file order. */
	private static List<String> read(String name, String channel) throws Exception {
		List<String> items = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(dataDir(), name).toPath(), StandardCharsets.UTF_8)) {
			int tab = line.indexOf('\t');
			if (tab > 0 && line.substring(0, tab).equals(channel)) {
				items.add(line.substring(tab + 1));
			}
		}
		return items;
	}

	private static List<String> page(List<String> items, int offset, int size) {
		if (offset >= items.size()) return new ArrayList<String>();
		return items.subList(offset, Math.min(items.size(), offset + size));
	}

	private static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
