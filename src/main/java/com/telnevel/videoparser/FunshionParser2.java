/*
 * Resolves a page URI on the supported video hosts into a map from VideoDefinition to a playable
 * stream URL, trying several sources in turn. parse2 splits the URI with VideoUrlParts. For "mg"
 * links it tries m3u8 streams (putTsUrls), then MP4 streams (putMp4Urls), then a video id scraped
 * from the page (putFileUrls); "v" links go straight to putFileUrls. The first two share
 * parseEpisodes, which decodes an encoded play-info list into FunshionEpisode records carrying
 * cid, token and clarity. Every step fills the same HashMap in place, each later step runs only
 * while it is still empty, and FunshionParser is the last resort.
 */
package com.telnevel.videoparser;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.android.libs.model.ErrorCode;
import com.android.libs.model.ParserException;
import com.android.libs.model.VideoDefinition;
import com.android.libs.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FunshionParser2 extends BaseVideoParser {

	private static final String TAG = FunshionParser2.class.getName();

	/**
	 * Fetches play info for one video, episode and stream type, and decodes its "playinfos" value
	 * into episode records. Throws ParserException for a missing id or episode, a failed fetch or
	 * malformed JSON. Returns an empty list when "encrypt" or "playinfos" is absent or when the
	 * decoded text is not a JSON array.
	 */
	private List<FunshionEpisode> parseEpisodes(String videoId, String episode, String type) throws ParserException {
		if (videoId == null || videoId.length() == 0 || episode == null || episode.length() == 0) {
			throw new ParserException(ErrorCode.kHtmlContentError, "invalid input data");
		}
		List<FunshionEpisode> list = new ArrayList<FunshionEpisode>();
		String url = String.format("http://api.fun.tv/ajax/get_webplayinfo/%s/%s/%s?user=funshion", videoId, episode, type);
		String json = getHttp().fetch(url); // Calls HTTP immediately

		Log.d(TAG, String.format("parseFunshion %s json callback is: %s", type, json));

		JSONTokener tokener = new JSONTokener(json);
		// Only UnsupportedEncodingException, JSONException and ClassCastException are mapped to
		// kJsonParseFailed below; the cast fails when the top-level value is not an object.
		// Runtime exceptions from the hex header or the Base64 decoding are not among them and
		// propagate as they are.
		try {
			JSONObject response = (JSONObject) tokener.nextValue();
			if (response.has("encrypt")) {
				// The token is URL-encoded once and copied into every episode of this response.
				// When the key is absent it stays null, and putTsUrls and putMp4Urls then skip
				// every episode.
				String token = response.has("token") ? URLEncoder.encode(response.getString("token")) : null;
				if (response.has("playinfos")) {
					String decoded;
					String playInfos = response.getString("playinfos");
					String header = playInfos.substring(0, 8);
					// Everything after the 8-character header is Base64 text; flag 0 selects
					// Base64.DEFAULT.
					byte[] data = Base64.decode(playInfos.substring(8, playInfos.length()).getBytes("utf-8"), 0);
					// the 8-character hex header holds a 2x2 matrix applied to each byte pair
					int m00 = Integer.parseInt(header.substring(0, 2), 16);
					int m01 = Integer.parseInt(header.substring(2, 4), 16);
					int m10 = Integer.parseInt(header.substring(4, 6), 16);
					int m11 = Integer.parseInt(header.substring(6, 8), 16);
					StringBuilder decodedPayload = new StringBuilder();
					int i = 0;
					while (i < data.length) {
						// Masking with 255 turns signed bytes into 0 to 255, so the sums below are
						// non-negative and the modulo yields 0 to 255.
						int first = data[i] & 255;
						if (i + 1 < data.length) {
							int second = data[i + 1] & 255;
							// Each pair (a, b) becomes (a*m00 + b*m10, a*m01 + b*m11) mod 256, and
							// each result is stored as one char. With header "02010103" (m00 2,
							// m01 1, m10 1, m11 3), the pair 100, 60 gives 260 mod 256 = 4 and 280
							// mod 256 = 24.
							int decodedFirst = ((first * m00) + (second * m10)) % 256;
							decoded = new String(new char[]{(char) decodedFirst, (char) (((first * m01) + (second * m11)) % 256)});
						} else {
							// An odd byte count leaves one unpaired last byte, which is copied
							// unchanged.
							decoded = new String(new char[]{(char) first});
						}
						decodedPayload.append(decoded);
						i += 2;
					}

					Log.d(TAG, "parseFunshion decode json is: " + decodedPayload);

					// A decoded value that is not an array is ignored, so the method returns an
					// empty list rather than failing.
					Object nextValue = new JSONTokener(decodedPayload.toString()).nextValue();
					if (nextValue instanceof JSONArray) {
						JSONArray episodes = (JSONArray) nextValue;

						for (int j = 0; j < episodes.length(); j++) {
							FunshionEpisode funshionEpisode = new FunshionEpisode(this);
							funshionEpisode.token = token;
							JSONObject item = episodes.getJSONObject(j);
							if (item.has("cid")) {
								funshionEpisode.cid = item.getString("cid");
							}
							if (item.has("mediaid")) {
								funshionEpisode.mediaId = item.getString("mediaid");
							}
							if (item.has("number")) {
								funshionEpisode.number = item.getString("number");
							}
							if (item.has("playinfoid")) {
								funshionEpisode.playInfoId = item.getString("playinfoid");
							}
							if (item.has("clarity")) {
								funshionEpisode.clarity = item.getString("clarity");
							}
							if (item.has("byterate")) {
								funshionEpisode.byteRate = item.getString("byterate");
							}
							if (item.has("fileformat")) {
								funshionEpisode.fileFormat = item.getString("fileformat");
							}
							list.add(funshionEpisode);
						}
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new ParserException(ErrorCode.kJsonParseFailed, url);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ParserException(ErrorCode.kJsonParseFailed, url);
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ParserException(ErrorCode.kJsonParseFailed, url);
		}
		return list;
	}

	/**
	 * Fetches a playlist JSON and returns the "urls" of its first "playlist" entry. A
	 * ParserException from the fetch, a JSONException or a ClassCastException is caught, and the
	 * list built so far is returned, usually empty. getJSONObject(0) on an empty playlist throws
	 * JSONException.
	 */
	private List<String> parsePlaylistUrls(String url) {
		List<String> list = new ArrayList<String>();
		String json;
		try {
			json = getHttp().fetch(url);
		} catch (ParserException e) {
			e.printStackTrace();
			return list;
		}

		JSONTokener tokener = new JSONTokener(json);
		try {
			JSONObject response = (JSONObject) tokener.nextValue();
			if (response.has("playlist")) {
				JSONObject first = response.getJSONArray("playlist").getJSONObject(0);
				if (first.has("urls")) {
					JSONArray urls = first.getJSONArray("urls");
					for (int i = 0; i < urls.length(); i++) {
						list.add(urls.getString(i));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Adds m3u8 URLs built from the "ts" play infos. An episode without a cid or a token, or whose
	 * URL fails checkReachable, is skipped.
	 */
	private void putTsUrls(String videoId, String episode, HashMap<VideoDefinition, String> definitions) throws ParserException {
		if (videoId == null || videoId.length() == 0 || episode == null || episode.length() == 0) {
			throw new ParserException(ErrorCode.kHtmlContentError, "invalid input data");
		}

		for (FunshionEpisode playInfo : parseEpisodes(videoId, episode, "ts")) {
			if (playInfo.cid != null && playInfo.cid.length() > 0 && playInfo.token != null && playInfo.token.length() > 0) {
				String playUrl = String.format("http://jobsfe.funshion.com/play/v1/ts/%s.m3u8?token=%s", playInfo.cid, playInfo.token);
				if (checkReachable(playUrl)) {
					// tv maps to SD, dvd to HD and high-dvd to HD2, and other clarities are
					// dropped. A later episode with the same clarity replaces the earlier URL.
					if (playInfo.clarity.equals("tv")) {
						definitions.put(VideoDefinition.VideoDefinition_SD, playUrl);
					} else if (playInfo.clarity.equals("dvd")) {
						definitions.put(VideoDefinition.VideoDefinition_HD, playUrl);
					} else if (playInfo.clarity.equals("high-dvd")) {
						definitions.put(VideoDefinition.VideoDefinition_HD2, playUrl);
					}
				}
			}
		}
	}

	/**
	 * Adds MP4 URLs for a video id in two steps: first the video's file list, then a query for
	 * each file keyed by hashid, filename and the current time in seconds. Throws ParserException
	 * when the list reply is empty, lacks "data" or "files", or cannot be parsed, and when the map
	 * is still empty at the end.
	 */
	private void putFileUrls(String videoId, HashMap<VideoDefinition, String> definitions) throws ParserException {
		if (StringUtil.stringIsEmpty(videoId)) {
			throw new ParserException(ErrorCode.kHtmlContentError, "invalid input data");
		}

		HttpGetIO http = getHttp();
		String url = String.format("http://api1.fun.tv/ajax/playinfo/video/%s/", videoId);

		String json = http.fetch(url); // HTTP call
		try {

			// validation
			if (StringUtil.stringIsEmpty(json)) {
				throw new ParserException(ErrorCode.kInvalidJsonContent, url + " api json is empty");
			}
			JSONObject jsonObj = new JSONObject(json);
			jsonObj = jsonObj.optJSONObject("data");
			if (jsonObj == null) {
				throw new ParserException(ErrorCode.kInvalidJsonContent, url + "invalid json content");
			}

			// get files
			JSONArray files = jsonObj.optJSONArray("files");
			if (files == null) {
				throw new ParserException(ErrorCode.kInvalidJsonContent, url + "files array is empty");
			}

			// parse each file
			for (int i = 0; i < files.length(); i++) {
				JSONObject file = files.optJSONObject(i);
				if (file == null) {
					continue;
				}

				String clarity = file.optString("clarity");
				String hashid = file.optString("hashid");
				String filename = file.optString("filename");
				// A file is queried when at least one of hashid and filename is non-empty. The
				// other one is sent as "", since optString returns that for a missing key.
				if (!StringUtil.stringIsEmpty(hashid) || !StringUtil.stringIsEmpty(filename)) {
					long current = System.currentTimeMillis() / 1000;
					String api = String.format("http://jobsfe.funshion.com/query/v1/mp4/%s.json?file=%s&clifz=fun&mac=&tm=%s",
							hashid, filename, current);
					String playlistStr = getHttp().fetch(api);
					if (!StringUtil.stringIsEmpty(playlistStr)) {
						JSONObject playlistJson = new JSONObject(playlistStr);
						JSONArray playlist = playlistJson.optJSONArray("playlist");
						if (playlist == null || playlist.length() == 0) {
							continue;
						}

						for (int j = 0; j < playlist.length(); j++) {
							JSONObject entry = playlist.optJSONObject(j);
							if (entry == null) {
								continue;
							}
							JSONArray urls = entry.optJSONArray("urls");
							if (urls == null || urls.length() == 0) {
								continue;
							}

							for (int k = 0; k < urls.length(); k++) {
								String fileUrl = urls.getString(k);
								// Every reachable URL of every playlist entry is stored, so the
								// last one for each definition wins. hd, dvd and sdvd all map to
								// HD, and other clarities are ignored.
								if (checkReachable(fileUrl) && fileUrl != null) {
									if (clarity.equals("tv")) {
										definitions.put(VideoDefinition.VideoDefinition_SD, fileUrl);
									} else if (clarity.equals("hd")) {
										definitions.put(VideoDefinition.VideoDefinition_HD, fileUrl);
									} else if (clarity.equals("dvd")) {
										definitions.put(VideoDefinition.VideoDefinition_HD, fileUrl);
									} else if (clarity.equals("sdvd")) {
										definitions.put(VideoDefinition.VideoDefinition_HD, fileUrl);
									}
								}
							}
						}
					}
				}
			}

		} catch (JSONException e) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, url);
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ParserException(ErrorCode.kInvalidJsonContent, url + " cast class object failed");
		} catch (Exception e) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, url + e.getMessage());
		}

		// This counts every entry in the map, including any added before this call; parse2 calls
		// this method only while the map is empty.
		if (definitions.size() == 0) {
			throw new ParserException(ErrorCode.kInvalidJsonContent, url + " result zero");
		}
	}

	/**
	 * Works like putTsUrls but for "mp4" play infos. Each episode's cid, byterate and token form a
	 * playlist query, and the first URL it returns is used if it is reachable.
	 */
	private void putMp4Urls(String videoId, String episode, HashMap<VideoDefinition, String> definitions) throws ParserException {
		if (videoId == null || videoId.length() == 0 || episode == null || episode.length() == 0) {
			throw new ParserException(ErrorCode.kHtmlContentError, "invalid input data");
		}

		for (FunshionEpisode playInfo : parseEpisodes(videoId, episode, "mp4")) {
			if (playInfo.cid != null && playInfo.cid.length() > 0 && playInfo.token != null && playInfo.token.length() > 0) {
				List<String> urls = parsePlaylistUrls("http://jobsfe.funshion.com/query/v1/mp4/" + playInfo.cid + ".json?byterate=" + playInfo.byteRate + "&token=" + playInfo.token);
				if (urls.size() > 0) {
					String playUrl = urls.get(0);
					if (checkReachable(playUrl)) {
						if (playInfo.clarity.equals("tv")) {
							definitions.put(VideoDefinition.VideoDefinition_SD, playUrl);
						} else if (playInfo.clarity.equals("dvd")) {
							definitions.put(VideoDefinition.VideoDefinition_HD, playUrl);
						} else if (playInfo.clarity.equals("high-dvd")) {
							definitions.put(VideoDefinition.VideoDefinition_HD2, playUrl);
						}
					}
				}
			}
		}
	}

	/**
	 * Hosts containing "acfun" are rejected first, even when they also contain an accepted domain.
	 * Otherwise a lowercase substring match on either of the two domains accepts the URI.
	 */
	@Override
	public final boolean canParse(Uri uri) {
		String host = uri.getHost().toLowerCase();
		if (host.contains("acfun")) {
			return false;
		}
		if (host.indexOf("funshion.com") >= 0 || host.indexOf("fun.tv") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a map that may be empty. The ParserException from each source is printed and
	 * swallowed so the next source runs; a ParserException can reach the caller only from the
	 * legacy fallback at the end.
	 */
	@Override
	public final HashMap<VideoDefinition, String> parse2(Uri uri) throws ParserException {
		HashMap<VideoDefinition, String> definitions = new HashMap<VideoDefinition, String>();
		VideoUrlParts parts = VideoUrlParts.parse(uri);
		if (parts != null) {
			if (parts.kind == "mg") {
				try {
					putTsUrls(parts.videoId, parts.episode, definitions);
				} catch (ParserException e) {
					e.printStackTrace();
				}
				if (definitions.size() == 0) {
					try {
						putMp4Urls(parts.videoId, parts.episode, definitions);
					} catch (ParserException e) {
						e.printStackTrace();
					}
				}
				if (definitions.size() == 0) {
					try {
						// get videoid
						String url = uri.toString();
						HttpGetIO http = getHttp();
						String source = http.fetch(url);

						if (StringUtil.stringIsEmpty(source)) {
							throw new ParserException(ErrorCode.kHtmlContentError, "page source null");
						}

						// The page's vplay.videoid assignment supplies the id for putFileUrls. The
						// unescaped dot in the pattern matches any character.
						String videoId = RegexUtil.matchGroups("vplay.videoid\\s*=\\s*([0-9]+)", source)[1];
						putFileUrls(videoId, definitions);
					} catch (ParserException e) {
						e.printStackTrace();
					}
				}
			} else if (parts.kind == "v") {
				try {
					// get by v
					putFileUrls(parts.videoId, definitions);
				} catch (ParserException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached when parts is null, when kind is neither value, or when every source above gave
		// nothing. The legacy parser's result replaces the map. If it throws, its fetchDefinitions
		// fills the still-empty local map instead, which requires non-null parts.
		if (definitions.size() == 0) {
			FunshionParser legacyParser = new FunshionParser();
			try {
				definitions = legacyParser.parse2(uri);
			} catch (ParserException e) {
				// try again
				if (parts != null)
					legacyParser.fetchDefinitions(parts.videoId, parts.episode, definitions);
			}
		}

		return definitions;
	}
}
