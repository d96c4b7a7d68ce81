package stubs.server.video;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The video sites' data set (stubs/server/data/video-catalogue.json): per site its videos (ids,
 * titles, page URL, stream URL per definition) and, for sites whose parser reads the page, the
 * page's template ({field} = a field of the video, {SD}, {HD}... = its streams).
 */
public final class Catalogue {
	private static Catalogue instance;
	private final JSONObject root;

	private Catalogue(JSONObject root) {
		this.root = root;
	}

	public static synchronized Catalogue get() throws Exception {
		if (instance == null) {
			byte[] bytes = Files.readAllBytes(Paths.get("stubs/server/data/video-catalogue.json"));
			instance = new Catalogue(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
		}
		return instance;
	}

	public Iterator<String> sites() {
		return root.keys();
	}

	public JSONObject site(String site) {
		return root.optJSONObject(site);
	}

	public JSONArray videos(String site) {
		return root.optJSONObject(site).optJSONArray("videos");
	}

	/** The video of the site whose field has the value, or null. */
	public JSONObject find(String site, String field, String value) {
		JSONArray videos = videos(site);
		for (int i = 0; i < videos.length(); i++) {
			if (videos.optJSONObject(i).optString(field).equals(value)) {
				return videos.optJSONObject(i);
			}
		}
		return null;
	}

	/** The video of the site whose page has this host and path, or null. */
	public JSONObject findPage(String site, String host, String path) {
		JSONArray videos = videos(site);
		for (int i = 0; i < videos.length(); i++) {
			URI page = URI.create(videos.optJSONObject(i).optString("page"));
			if (page.getHost().equals(host) && page.getPath().equals(path)) {
				return videos.optJSONObject(i);
			}
		}
		return null;
	}

	/** Definition name (SD, HD, HD2, BluRay, 720P, 1080P) to stream URL. */
	public static Map<String, String> streams(JSONObject video) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		JSONObject streams = video.optJSONObject("streams");
		if (streams != null) {
			for (Iterator<String> it = streams.keys(); it.hasNext();) {
				String name = it.next();
				result.put(name, streams.optString(name));
			}
		}
		return result;
	}

	public static String stream(JSONObject video, String definition) {
		JSONObject streams = video.optJSONObject("streams");
		return streams == null ? "" : streams.optString(definition);
	}

	/** The site's page template filled in for the video. */
	public String page(String site, JSONObject video) {
		String page = site(site).optString("page");
		for (Iterator<String> it = video.keys(); it.hasNext();) {
			String field = it.next();
			page = page.replace("{" + field + "}", video.optString(field));
		}
		for (Map.Entry<String, String> stream : streams(video).entrySet()) {
			page = page.replace("{" + stream.getKey() + "}", stream.getValue());
		}
		return page;
	}
}
