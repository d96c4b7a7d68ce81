package stubs.server.video;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

import stubs.server.StandInServer;
import stubs.server.StandInServer.Request;
import stubs.server.StandInServer.Response;

/**
 * The stream hosts: a catalogue stream URL answers with a small playable file, an .m3u8 with a
 * one-segment HLS playlist whose segment (same URL plus seg=0) is that file. The file is an MPEG
 * transport stream holding its program tables (PAT, PMT naming one H.264 stream) and padding.
 */
public final class Media {
	private static byte[] transportStream;

	private Media() {
	}

	static Response answer(Request request) throws Exception {
		if (!inCatalogue(request)) {
			return Response.error(404, "no such stream");
		}
		if (request.path.endsWith(".m3u8") && !request.query.containsKey("seg")) {
			String name = request.path.substring(request.path.lastIndexOf('/') + 1);
			String query = request.query.isEmpty() ? "?seg=0" : "?" + join(request.query) + "&seg=0";
			return StandInServer.Response.text("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:1\n"
					+ "#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:1.0,\n" + name + query + "\n#EXT-X-ENDLIST\n");
		}
		return new Response(200, "video/mp2t", transportStream());
	}

	/** Host and path of a catalogue stream, with every query value that stream URL names. */
	private static boolean inCatalogue(Request request) throws Exception {
		Catalogue catalogue = Catalogue.get();
		for (Iterator<String> sites = catalogue.sites(); sites.hasNext();) {
			JSONArray videos = catalogue.videos(sites.next());
			for (int i = 0; i < videos.length(); i++) {
				for (String url : Catalogue.streams(videos.getJSONObject(i)).values()) {
					URI stream = URI.create(url);
					if (stream.getHost().equals(request.host) && stream.getPath().equals(request.path) && queryMatches(stream, request)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean queryMatches(URI stream, Request request) {
		if (stream.getRawQuery() == null) {
			return true;
		}
		for (String pair : stream.getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			if (!request.param(kv[0]).equals(kv.length > 1 ? kv[1] : "")) {
				return false;
			}
		}
		return true;
	}

	private static String join(Map<String, String> query) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : query.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}

	public static synchronized byte[] transportStream() {
		if (transportStream == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PAT: program 1 -> PMT on PID 0x1000
			packet(out, 0x0000, section(0x00, new int[] { 0x00, 0x01, 0xf0, 0x00 }));
			// PMT: PCR PID 0x100, one H.264 (type 0x1b) stream on PID 0x100
			packet(out, 0x1000, section(0x02, new int[] { 0xe1, 0x00, 0xf0, 0x00, 0x1b, 0xe1, 0x00, 0xf0, 0x00 }));
			for (int i = 0; i < 8; i++) {
				packet(out, 0x1fff, new int[0]);
			}
			transportStream = out.toByteArray();
		}
		return transportStream;
	}

	/** A PSI section (table id, id 1, version 0, section 0 of 0) with its CRC-32/MPEG-2. */
	private static int[] section(int tableId, int[] payload) {
		int length = 5 + payload.length + 4;
		int[] section = new int[3 + length];
		int[] head = { tableId, 0xb0 | (length >> 8), length & 0xff, 0x00, 0x01, 0xc1, 0x00, 0x00 };
		System.arraycopy(head, 0, section, 0, head.length);
		System.arraycopy(payload, 0, section, head.length, payload.length);
		int crc = 0xffffffff;
		for (int i = 0; i < section.length - 4; i++) {
			crc ^= section[i] << 24;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x80000000) != 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
			}
		}
		for (int i = 0; i < 4; i++) {
			section[section.length - 4 + i] = (crc >>> (24 - 8 * i)) & 0xff;
		}
		return section;
	}

	private static void packet(ByteArrayOutputStream out, int pid, int[] section) {
		boolean start = section.length > 0;
		out.write(0x47);
		out.write((start ? 0x40 : 0x00) | (pid >> 8));
		out.write(pid & 0xff);
		out.write(0x10);
		int written = 4;
		if (start) {
			out.write(0x00);
			written++;
			for (int b : section) {
				out.write(b);
				written++;
			}
		}
		for (; written < 188; written++) {
			out.write(0xff);
		}
	}
}
