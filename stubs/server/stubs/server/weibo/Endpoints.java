package stubs.server.weibo;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * Stands in for the Sina weibo API (api.weibo.com/2/...) and the Tencent weibo API
 * (open.t.qq.com/api/...). Each host keeps its own store, seeded from stubs/data/weibo (users.tsv,
 * statuses.tsv); what the test account posts, reposts, comments, favorites and follows is stored
 * and comes back in later timelines. Only the token that the sign-in stand-ins hand out
 * (com.sina.weibo.sdk.auth.sso.SsoHandler, com.tencent.weibo.sdk.android.component.sso.AuthHelper)
 * is accepted. A status's pictures (statuses.tsv, or the one uploaded with it) are served by the
 * picture hosts (ww1.sinaimg.cn, app.qpic.cn); a status with a video carries a short link in its
 * text (http://t.cn/.., http://url.cn/..) that Sina's short_url/expand.json and Tencent's "video"
 * field lead to the video's page.
 */
public final class Endpoints {

	static final String SINA_TOKEN = com.sina.weibo.sdk.auth.sso.SsoHandler.TEST_ACCESS_TOKEN;
	static final String SINA_UID = com.sina.weibo.sdk.auth.sso.SsoHandler.TEST_UID;
	static final String TENCENT_TOKEN = com.tencent.weibo.sdk.android.component.sso.AuthHelper.TEST_ACCESS_TOKEN;
	static final String TENCENT_OPENID = com.tencent.weibo.sdk.android.component.sso.AuthHelper.TEST_OPENID;

	static final Store sina = new Store(SINA_UID);
	static final Store tencent = new Store(TENCENT_OPENID);
	static final String SINA_PICTURES = "http://ww1.sinaimg.cn/";
	static final String TENCENT_PICTURES = "http://app.qpic.cn/mblogpic/";

	private Endpoints() {
	}

	public static void register() {
		StandInServer.register("api.weibo.com", "/2/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				if (!SINA_TOKEN.equals(p(request, "access_token")))
					return new Response(403, "application/json", "{\"error\":\"invalid_access_token\",\"error_code\":21332}".getBytes(StandardCharsets.UTF_8));
				synchronized (sina) {
					return Sina.handle(sina, request.path.substring("/2/".length()), request);
				}
			}
		});
		StandInServer.register("open.t.qq.com", "/api/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				if (!TENCENT_TOKEN.equals(p(request, "access_token")) || !TENCENT_OPENID.equals(p(request, "openid")))
					return Response.json("{\"ret\":3,\"errcode\":36,\"msg\":\"invalid token\"}");
				synchronized (tencent) {
					return Tencent.handle(tencent, request.path.substring("/api/".length()), request);
				}
			}
		});
		// Every size of a picture (thumbnail/, bmiddle/, large/NAME; NAME/160, NAME/460) is the
		// same file.
		StandInServer.register("ww1.sinaimg.cn", "/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				return picture(sina, request.path.substring(request.path.lastIndexOf('/') + 1));
			}
		});
		StandInServer.register("app.qpic.cn", "/mblogpic/", new StandInServer.Handler() {
			public Response handle(Request request) throws Exception {
				return picture(tencent, request.path.split("/")[2]);
			}
		});
	}

	static Response picture(Store s, String name) throws Exception {
		synchronized (s) {
			if (s.uploads.containsKey(name))
				return new Response(200, "image/jpeg", s.uploads.get(name));
		}
		File file = new File(System.getProperty("user.dir"), "stubs/data/weibo/images/" + name);
		return file.isFile() ? new Response(200, "image/png", Files.readAllBytes(file.toPath())) : Response.error(404, "no such picture");
	}

	/** A parameter from the query, the form body, or a multipart body, "" when absent. */
	static String p(Request request, String name) {
		String value = request.param(name);
		if (value.length() > 0)
			return value;
		String type = request.header("content-type");
		if (type != null && type.startsWith("multipart/form-data")) {
			byte[] part = part(request, name);
			return part == null ? "" : new String(part, StandardCharsets.UTF_8);
		}
		return request.form(name);
	}

	/** A part of a multipart body (a text field or a file), null when absent. */
	static byte[] part(Request request, String name) {
		String body = new String(request.body, StandardCharsets.ISO_8859_1);
		int at = body.indexOf("name=\"" + name + "\"");
		if (at < 0)
			return null;
		int start = body.indexOf("\r\n\r\n", at) + 4;
		int end = body.indexOf("\r\n--", start);
		return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Keeps the picture uploaded with the status (the "pic" part) as the status's picture. */
	static Status upload(Store s, Status status, Request request) {
		byte[] picture = part(request, "pic");
		if (picture != null) {
			s.uploads.put(status.id + ".jpg", picture);
			status.pictures.add(status.id + ".jpg");
		}
		return status;
	}

	static int num(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	static String q(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (text == null ? "" : text).toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c == '\n')
				sb.append("\\n");
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	static <T> List<T> page(List<T> items, int offset, int size) {
		if (offset >= items.size() || offset < 0)
			return new ArrayList<T>();
		return items.subList(offset, Math.min(items.size(), offset + size));
	}

	static final class User {
		String id;
		String screenName;
		String name;
	}

	static final class Status {
		long id;
		User user;
		String text;
		long time;
		Status retweeted;
		int reposts;
		int comments;
		/** Picture names, served by picture(). */
		final List<String> pictures = new ArrayList<String>();
		/** The page of the video that its short link leads to, or null. */
		String video;
	}

	static final class Comment {
		long id;
		Status status;
		User user;
		String text;
		long time;
	}

	/** One service's data: newest first everywhere. */
	static final class Store {
		final Map<String, User> users = new LinkedHashMap<String, User>();
		final List<Status> statuses = new ArrayList<Status>();
		final List<Comment> comments = new ArrayList<Comment>();
		final List<Status> favorites = new ArrayList<Status>();
		final Map<Long, Long> favoriteTimes = new LinkedHashMap<Long, Long>();
		final Set<String> following = new HashSet<String>();
		final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
		final User me;
		long nextId = 3900000000000000L;

		/** The first user of users.tsv is the test account, under the id its sign-in hands out. */
		Store(String myId) {
			User first = null;
			long now = System.currentTimeMillis();
			try {
				File dir = new File(System.getProperty("user.dir"), "stubs/data/weibo");
				for (String line : Files.readAllLines(new File(dir, "users.tsv").toPath(), StandardCharsets.UTF_8)) {
					String[] f = line.split("\t");
					if (line.startsWith("#") || f.length < 4)
						continue;
					User user = new User();
					user.id = first == null ? myId : f[0];
					user.screenName = f[1];
					user.name = f[2];
					users.put(user.id, user);
					if (first == null)
						first = user;
					if ("1".equals(f[3]))
						following.add(user.id);
				}
				List<String> lines = Files.readAllLines(new File(dir, "statuses.tsv").toPath(), StandardCharsets.UTF_8);
				for (String line : lines) {
					String[] f = line.split("\t");
					if (line.startsWith("#") || f.length < 3)
						continue;
					Status status = new Status();
					status.user = users.get(f[0]);
					status.time = (now - num(f[1], 0) * 60000L) / 1000 * 1000;
					status.text = f[2];
					if (f.length > 3 && f[3].length() > 0)
						status.pictures.addAll(Arrays.asList(f[3].split(",")));
					if (f.length > 4)
						status.video = f[4];
					statuses.add(status);
				}
				for (int i = statuses.size() - 1; i >= 0; i--)
					statuses.get(i).id = ++nextId;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			me = first;
		}

		Status find(String id) {
			for (Status status : statuses)
				if (String.valueOf(status.id).equals(id))
					return status;
			return null;
		}

		User user(String id, String name) {
			for (User user : users.values())
				if (user.id.equals(id) || (name.length() > 0 && (name.equals(user.name) || name.equals(user.screenName))))
					return user;
			return null;
		}

		Status post(String text, Status retweeted) {
			Status status = new Status();
			status.id = ++nextId;
			status.user = me;
			status.text = text;
			status.time = System.currentTimeMillis() / 1000 * 1000;
			if (retweeted != null) {
				// A repost of a repost reposts the original.
				status.retweeted = retweeted.retweeted != null ? retweeted.retweeted : retweeted;
				status.retweeted.reposts++;
			}
			statuses.add(0, status);
			return status;
		}

		Comment comment(Status status, String text) {
			Comment comment = new Comment();
			comment.id = ++nextId;
			comment.status = status;
			comment.user = me;
			comment.text = text;
			comment.time = System.currentTimeMillis() / 1000 * 1000;
			status.comments++;
			comments.add(0, comment);
			return comment;
		}

		List<Status> home() {
			List<Status> list = new ArrayList<Status>();
			for (Status status : statuses)
				if (status.user == me || following.contains(status.user.id))
					list.add(status);
			return list;
		}

		List<Status> of(User user) {
			List<Status> list = new ArrayList<Status>();
			for (Status status : statuses)
				if (status.user == user)
					list.add(status);
			return list;
		}

		List<Status> repostsOf(Status original) {
			List<Status> list = new ArrayList<Status>();
			for (Status status : statuses)
				if (status.retweeted == original)
					list.add(status);
			return list;
		}

		List<Comment> commentsOf(Status status) {
			List<Comment> list = new ArrayList<Comment>();
			for (Comment comment : comments)
				if (comment.status == status)
					list.add(comment);
			return list;
		}

		void favorite(Status status, boolean on) {
			favorites.remove(status);
			favoriteTimes.remove(status.id);
			if (on) {
				favorites.add(0, status);
				favoriteTimes.put(status.id, System.currentTimeMillis() / 1000);
			}
		}
	}

	/** api.weibo.com/2: JSON as the Sina API writes it. */
	static final class Sina {
		static Response handle(Store s, String path, Request r) throws Exception {
			int page = Math.max(1, num(p(r, "page"), 1));
			int count = Math.max(1, num(p(r, "count"), 20));
			if (path.equals("statuses/public_timeline.json"))
				return statuses(s, "statuses", s.statuses, page, count);
			if (path.equals("statuses/home_timeline.json"))
				return statuses(s, "statuses", s.home(), page, count);
			if (path.equals("statuses/user_timeline.json")) {
				User user = p(r, "uid").length() + p(r, "screen_name").length() == 0 ? s.me : s.user(p(r, "uid"), p(r, "screen_name"));
				return user == null ? notFound() : statuses(s, "statuses", s.of(user), page, count);
			}
			if (path.equals("favorites.json")) {
				List<String> items = new ArrayList<String>();
				for (Status status : page(s.favorites, (page - 1) * count, count))
					items.add("{\"status\":" + status(s, status) + ",\"favorited_time\":" + q(date(s.favoriteTimes.get(status.id) * 1000)) + "}");
				return Response.json("{\"favorites\":[" + String.join(",", items) + "],\"total_number\":" + s.favorites.size() + "}");
			}
			if (path.equals("statuses/update.json") || path.equals("statuses/upload.json")) {
				if (p(r, "status").length() == 0)
					return bad("content is null");
				return Response.json(status(s, upload(s, s.post(p(r, "status"), null), r)));
			}
			if (path.equals("short_url/expand.json")) {
				List<String> items = new ArrayList<String>();
				for (String pair : r.queryText.split("&")) {
					if (!pair.startsWith("url_short="))
						continue;
					String shortUrl = URLDecoder.decode(pair.substring("url_short=".length()), "UTF-8");
					Status status = null;
					for (Status each : s.statuses)
						if (each.video != null && shortUrl.equals(shortUrl(each)))
							status = each;
					items.add("{\"url_short\":" + q(shortUrl) + ",\"url_long\":" + q(status == null ? "" : status.video)
							+ ",\"type\":" + (status == null ? 0 : 1) + ",\"result\":" + (status != null) + "}");
				}
				return Response.json("{\"urls\":[" + String.join(",", items) + "]}");
			}
			if (path.equals("users/show.json")) {
				User user = s.user(p(r, "uid"), p(r, "screen_name"));
				return user == null ? notFound() : Response.json(user(user));
			}
			if (path.equals("friendships/show.json")) {
				User target = s.user(p(r, "target_id"), p(r, "target_screen_name"));
				if (target == null)
					return notFound();
				return Response.json("{\"source\":{\"id\":" + s.me.id + ",\"following\":" + s.following.contains(target.id)
						+ "},\"target\":{\"id\":" + target.id + ",\"following\":false}}");
			}
			if (path.equals("friendships/create.json") || path.equals("friendships/destroy.json")) {
				User target = s.user(p(r, "uid"), p(r, "screen_name"));
				if (target == null)
					return notFound();
				if (path.startsWith("friendships/create"))
					s.following.add(target.id);
				else
					s.following.remove(target.id);
				return Response.json(user(target));
			}
			Status status = s.find(p(r, "id"));
			if (status == null)
				return notFound();
			if (path.equals("statuses/repost_timeline.json"))
				return statuses(s, "reposts", s.repostsOf(status), page, count);
			if (path.equals("statuses/repost.json"))
				return Response.json(status(s, s.post(p(r, "status"), status)));
			if (path.equals("favorites/create.json") || path.equals("favorites/destroy.json")) {
				s.favorite(status, path.startsWith("favorites/create"));
				return Response.json("{\"status\":" + status(s, status) + "}");
			}
			if (path.equals("comments/show.json")) {
				List<Comment> all = s.commentsOf(status);
				List<String> items = new ArrayList<String>();
				for (Comment comment : page(all, (page - 1) * count, count))
					items.add(comment(s, comment));
				return Response.json("{\"comments\":[" + String.join(",", items) + "],\"total_number\":" + all.size() + "}");
			}
			if (path.equals("comments/create.json") || path.equals("comments/reply.json")) {
				if (p(r, "comment").length() == 0)
					return bad("content is null");
				return Response.json(comment(s, s.comment(status, p(r, "comment"))));
			}
			return Response.error(404, "no such api");
		}

		static Response statuses(Store s, String key, List<Status> all, int page, int count) {
			List<String> items = new ArrayList<String>();
			for (Status status : page(all, (page - 1) * count, count))
				items.add(status(s, status));
			return Response.json("{\"" + key + "\":[" + String.join(",", items) + "],\"total_number\":" + all.size() + "}");
		}

		static String shortUrl(Status status) {
			return "http://t.cn/" + Long.toString(status.id, 36);
		}

		static String status(Store s, Status status) {
			List<String> urls = new ArrayList<String>();
			for (String name : status.pictures)
				urls.add("{\"thumbnail_pic\":" + q(SINA_PICTURES + "thumbnail/" + name) + "}");
			String first = status.pictures.isEmpty() ? "" : ",\"thumbnail_pic\":" + q(SINA_PICTURES + "thumbnail/" + status.pictures.get(0))
					+ ",\"bmiddle_pic\":" + q(SINA_PICTURES + "bmiddle/" + status.pictures.get(0))
					+ ",\"original_pic\":" + q(SINA_PICTURES + "large/" + status.pictures.get(0));
			return "{\"id\":" + status.id + ",\"idstr\":\"" + status.id + "\",\"created_at\":" + q(date(status.time))
					+ ",\"text\":" + q(status.video == null ? status.text : status.text + " " + shortUrl(status))
					+ first + ",\"pic_urls\":[" + String.join(",", urls) + "],\"source\":\"<a href=\\\"http://weibo.com\\\" rel=\\\"nofollow\\\">Web</a>\""
					+ ",\"favorited\":" + s.favorites.contains(status) + ",\"reposts_count\":" + status.reposts
					+ ",\"comments_count\":" + status.comments + ",\"user\":" + user(status.user)
					+ (status.retweeted == null ? "" : ",\"retweeted_status\":" + status(s, status.retweeted)) + "}";
		}

		static String comment(Store s, Comment comment) {
			return "{\"id\":" + comment.id + ",\"created_at\":" + q(date(comment.time)) + ",\"text\":" + q(comment.text)
					+ ",\"source\":\"<a href=\\\"http://weibo.com\\\">Web</a>\",\"user\":" + user(comment.user)
					+ ",\"status\":" + status(s, comment.status) + "}";
		}

		static String user(User user) {
			return "{\"id\":" + user.id + ",\"idstr\":\"" + user.id + "\",\"screen_name\":" + q(user.screenName)
					+ ",\"name\":" + q(user.name) + "}";
		}

		static String date(long time) {
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			return format.format(new Date(time));
		}

		static Response notFound() {
			return new Response(400, "application/json", "{\"error\":\"target not found\",\"error_code\":20003}".getBytes(StandardCharsets.UTF_8));
		}

		static Response bad(String message) {
			return new Response(400, "application/json", ("{\"error\":" + q(message) + ",\"error_code\":20008}").getBytes(StandardCharsets.UTF_8));
		}
	}

	/** open.t.qq.com/api: JSON as the Tencent API writes it ({"ret":0,"data":...}). */
	static final class Tencent {
		static Response handle(Store s, String path, Request r) {
			int reqnum = Math.max(1, num(p(r, "reqnum"), 20));
			int pageflag = num(p(r, "pageflag"), 0);
			if (path.equals("statuses/public_timeline")) {
				int pos = Math.max(0, num(p(r, "pos"), 0));
				return list(s, s.statuses, pos, reqnum, pos + reqnum, 0);
			}
			if (path.equals("statuses/home_timeline"))
				return after(s, s.home(), pageflag, p(r, "pagetime"), "", reqnum);
			if (path.equals("statuses/user_timeline")) {
				User user = p(r, "name").length() + p(r, "fopenid").length() == 0 ? s.me : s.user(p(r, "fopenid"), p(r, "name"));
				return user == null ? fail(4, "no such user") : after(s, s.of(user), pageflag, p(r, "pagetime"), p(r, "lastid"), reqnum);
			}
			if (path.equals("fav/list_t")) {
				// Favorites page by the time they were favorited.
				List<Status> all = s.favorites;
				int from = 0;
				if (pageflag == 1)
					for (int i = 0; i < all.size(); i++)
						if (String.valueOf(all.get(i).id).equals(p(r, "lastid")))
							from = i + 1;
				List<Status> items = page(all, from, reqnum);
				long next = items.isEmpty() ? 0 : s.favoriteTimes.get(items.get(items.size() - 1).id);
				return list(s, all, from, reqnum, 0, next);
			}
			if (path.equals("t/add") || path.equals("t/add_pic")) {
				if (p(r, "content").length() == 0)
					return fail(1, "content is null");
				return ok("{\"id\":\"" + upload(s, s.post(p(r, "content"), null), r).id + "\"}");
			}
			if (path.equals("user/other_info")) {
				User user = s.user(p(r, "fopenid"), p(r, "name"));
				return user == null ? fail(4, "no such user") : ok(user(user));
			}
			if (path.equals("friends/check")) {
				String names = p(r, "names").length() > 0 ? p(r, "names") : p(r, "fopenids");
				List<String> items = new ArrayList<String>();
				for (String name : names.split("_")) {
					User user = s.user(name, name);
					items.add(q(name) + ":" + (user != null && s.following.contains(user.id)));
				}
				return ok("{" + String.join(",", items) + "}");
			}
			if (path.equals("friends/add") || path.equals("friends/del")) {
				User user = s.user(p(r, "fopenids"), p(r, "name"));
				if (user == null)
					return fail(4, "no such user");
				if (path.equals("friends/add"))
					s.following.add(user.id);
				else
					s.following.remove(user.id);
				return ok("{}");
			}
			Status status = s.find(p(r, "id").length() > 0 ? p(r, "id") : p(r, "reid").length() > 0 ? p(r, "reid") : p(r, "rootid"));
			if (status == null)
				return fail(4, "no such tweet");
			if (path.equals("fav/addt") || path.equals("fav/delt")) {
				s.favorite(status, path.equals("fav/addt"));
				return ok("{\"id\":\"" + status.id + "\"}");
			}
			if (path.equals("t/re_add"))
				return ok("{\"id\":\"" + s.post(p(r, "content"), status).id + "\"}");
			if (path.equals("t/comment") || path.equals("t/reply")) {
				if (p(r, "content").length() == 0)
					return fail(1, "content is null");
				return ok("{\"id\":\"" + s.comment(status, p(r, "content")).id + "\"}");
			}
			if (path.equals("t/re_list")) {
				// flag 0 lists the reposts of the tweet, flag 1 its comments.
				List<Status> items = new ArrayList<Status>();
				if ("1".equals(p(r, "flag"))) {
					for (Comment comment : s.commentsOf(status)) {
						Status item = new Status();
						item.id = comment.id;
						item.user = comment.user;
						item.text = comment.text;
						item.time = comment.time;
						items.add(item);
					}
				} else {
					items = s.repostsOf(status);
				}
				return after(s, items, pageflag, p(r, "pagetime"), p(r, "twitterid"), reqnum);
			}
			return Response.error(404, "no such api");
		}

		/** pageflag 0: the newest page; 1: the page after the item (pagetime, lastid). */
		static Response after(Store s, List<Status> all, int pageflag, String pagetime, String lastId, int reqnum) {
			int from = 0;
			if (pageflag == 1) {
				from = all.size();
				for (int i = 0; i < all.size(); i++) {
					Status status = all.get(i);
					if (lastId.length() > 0 ? String.valueOf(status.id).equals(lastId)
							: status.time / 1000 <= Long.parseLong(pagetime.length() == 0 ? "0" : pagetime)) {
						from = lastId.length() > 0 ? i + 1 : i;
						break;
					}
				}
				if (lastId.length() == 0)
					while (from < all.size() && String.valueOf(all.get(from).time / 1000).equals(pagetime))
						from++;
			}
			return list(s, all, from, reqnum, 0, 0);
		}

		static Response list(Store s, List<Status> all, int from, int reqnum, int pos, long nexttime) {
			List<Status> items = page(all, from, reqnum);
			List<String> info = new ArrayList<String>();
			for (Status status : items)
				info.add(item(s, status));
			boolean more = from + items.size() < all.size();
			return ok("{\"info\":[" + String.join(",", info) + "],\"totalnum\":" + all.size() + ",\"hasnext\":" + (more ? 0 : 1)
					+ ",\"pos\":" + pos + ",\"nexttime\":" + nexttime + "}");
		}

		static String item(Store s, Status status) {
			List<String> images = new ArrayList<String>();
			for (String name : status.pictures)
				images.add(q(TENCENT_PICTURES + name));
			String shortUrl = "http://url.cn/" + Long.toString(status.id, 36);
			String video = status.video == null ? "" : ",\"video\":{\"shorturl\":" + q(shortUrl) + ",\"realurl\":" + q(status.video) + "}";
			return "{\"id\":\"" + status.id + "\",\"type\":" + (status.retweeted == null ? 1 : 2) + ",\"from\":\"Web\",\"text\":"
					+ q(status.video == null ? status.text : status.text + " " + shortUrl)
					+ ",\"image\":[" + String.join(",", images) + "]" + video
					+ ",\"count\":" + status.reposts + ",\"mcount\":" + status.comments + ",\"timestamp\":" + status.time / 1000
					+ ",\"openid\":" + q(status.user.id) + ",\"name\":" + q(status.user.name) + ",\"nick\":" + q(status.user.screenName)
					+ (status.retweeted == null ? "" : ",\"source\":" + item(s, status.retweeted)) + "}";
		}

		static String user(User user) {
			return "{\"openid\":" + q(user.id) + ",\"name\":" + q(user.name) + ",\"nick\":" + q(user.screenName) + "}";
		}

		static Response ok(String data) {
			return Response.json("{\"ret\":0,\"errcode\":0,\"msg\":\"ok\",\"data\":" + data + "}");
		}

		static Response fail(int ret, String message) {
			return Response.json("{\"ret\":" + ret + ",\"errcode\":" + ret + ",\"msg\":" + q(message) + ",\"data\":null}");
		}
	}
}
