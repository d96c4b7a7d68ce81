package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLSocket;

/**
 * Stands in for the outside servers the app names (video sites, news and weibo APIs, the upgrade
 * server): ONE HTTP server on 127.0.0.1 that answers for every registered host. The JVM reaches it
 * through the standard proxy settings that start() sets (http.proxyHost/http.proxyPort, and for
 * https hosts https.proxyHost/https.proxyPort: a CONNECT tunnel into TLS with a certificate for the
 * host signed by a CA made at run time, which start() puts in javax.net.ssl.trustStore).
 *
 * Registration API (each area keeps its endpoints in stubs/server/AREA/):
 * <pre>
 *   StandInServer.register("api.example.com", "/v1/items", handler); // longest path prefix wins,
 *                                                                   // "" or "/" = whole host
 *   interface Handler { Response handle(Request req) throws Exception; }
 *   Request:  method, host, path, query, queryText, headers (lower-case names), body;
 *             param(name) and form(name) ("" when absent), header(name), bodyText()
 *   Response: Response.json(text), Response.text(contentType, text), new Response(status,
 *             contentType, bytes), Response.error(status, text);
 *             .header(name, value) adds a header (e.g. Set-Cookie)
 *   int port = StandInServer.start(); // idempotent; returns the port, sets the properties
 * </pre>
 * start() first calls the static register() of every class stubs.server.AREA.Endpoints found
 * beside this class, so an area only drops such a class in its sub-package. An unregistered host
 * answers 502, an unknown path of a registered host 404.
 */
public final class StandInServer {

	public interface Handler {
		Response handle(Request request) throws Exception;
	}

	public static final class Request {
		public String method;
		public String host;
		public String path;
		public final Map<String, String> query = new LinkedHashMap<String, String>();
		/** The query as sent, for names that come more than once. */
		public String queryText = "";
		public final Map<String, String> headers = new HashMap<String, String>();
		public byte[] body = new byte[0];

		public String param(String name) {
			String value = query.get(name);
			return value == null ? "" : value;
		}

		public String header(String name) {
			return headers.get(name.toLowerCase(Locale.ROOT));
		}

		public String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** A field of an application/x-www-form-urlencoded body. */
		public String form(String name) {
			String value = parseQuery(bodyText()).get(name);
			return value == null ? "" : value;
		}
	}

	public static final class Response {
		public final int status;
		public final String contentType;
		public final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response text(String contentType, String text) {
			return new Response(200, contentType + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Response json(String text) {
			return text("application/json", text);
		}

		public static Response error(int status, String text) {
			return new Response(status, "text/plain", text.getBytes(StandardCharsets.UTF_8));
		}

		public Response header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private static final Map<String, Map<String, Handler>> registry = new ConcurrentHashMap<String, Map<String, Handler>>();
	private static ServerSocket serverSocket;

	private StandInServer() {
	}

	public static void register(String host, String pathPrefix, Handler handler) {
		Map<String, Handler> paths = registry.get(host.toLowerCase(Locale.ROOT));
		if (paths == null) {
			paths = new ConcurrentHashMap<String, Handler>();
			registry.put(host.toLowerCase(Locale.ROOT), paths);
		}
		paths.put(pathPrefix.length() == 0 ? "/" : pathPrefix, handler);
	}

	public static synchronized int start() throws Exception {
		if (serverSocket != null) {
			return serverSocket.getLocalPort();
		}
		registerAreas();
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		int actual = serverSocket.getLocalPort();
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", String.valueOf(actual));
		}
		Tls.install();
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket socket = serverSocket.accept();
						Thread worker = new Thread(new Runnable() {
							public void run() {
								serve(socket, null);
							}
						}, "stand-in connection");
						worker.setDaemon(true);
						worker.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}, "stand-in server");
		acceptor.setDaemon(true);
		acceptor.start();
		return actual;
	}

	/** Calls register() of each stubs.server.AREA.Endpoints on the class path beside this class. */
	private static void registerAreas() throws Exception {
		java.net.URL self = StandInServer.class.getResource("StandInServer.class");
		File[] areas = self == null || !"file".equals(self.getProtocol()) ? null : new File(self.toURI()).getParentFile().listFiles();
		if (areas == null) {
			return;
		}
		for (File area : areas) {
			if (new File(area, "Endpoints.class").isFile()) {
				Class.forName("stubs.server." + area.getName() + ".Endpoints").getMethod("register").invoke(null);
			}
		}
	}

	/** Answers one request on the socket; tunnelHost is the CONNECT target inside a TLS tunnel. */
	private static void serve(Socket socket, String tunnelHost) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.length() == 0) {
				return;
			}
			String[] parts = requestLine.split(" ");
			Request request = new Request();
			request.method = parts[0];
			String line;
			while ((line = readLine(in)) != null && line.length() > 0) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			if (request.method.equals("CONNECT")) {
				String host = parts[1].substring(0, parts[1].lastIndexOf(':'));
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket tls = Tls.wrap(socket, host);
				tls.startHandshake();
				serve(tls, host);
				return;
			}
			request.body = readBody(in, request);
			String target = parts[1];
			if (target.startsWith("http://") || target.startsWith("https://")) {
				target = target.substring(target.indexOf("//") + 2);
				int slash = target.indexOf('/');
				request.host = slash < 0 ? target : target.substring(0, slash);
				target = slash < 0 ? "/" : target.substring(slash);
			} else {
				request.host = tunnelHost != null ? tunnelHost : request.header("host");
			}
			if (request.host != null && request.host.indexOf(':') > 0) {
				request.host = request.host.substring(0, request.host.indexOf(':'));
			}
			request.host = request.host == null ? "" : request.host.toLowerCase(Locale.ROOT);
			int question = target.indexOf('?');
			request.path = question < 0 ? target : target.substring(0, question);
			if (question >= 0) {
				request.queryText = target.substring(question + 1);
				request.query.putAll(parseQuery(request.queryText));
			}
			Response response = dispatch(request);
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(response.status < 400 ? " OK" : " Error").append("\r\n");
			head.append("Content-Type: ").append(response.contentType).append("\r\n");
			head.append("Content-Length: ").append(response.body.length).append("\r\n");
			head.append("Connection: close\r\n");
			for (Map.Entry<String, String> header : response.headers.entrySet()) {
				head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
			}
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			if (!request.method.equals("HEAD")) {
				out.write(response.body);
			}
			out.flush();
		} catch (Exception e) {
			// the client went away or the handshake failed; nothing to answer
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static Response dispatch(Request request) {
		Map<String, Handler> paths = registry.get(request.host);
		if (paths == null) {
			return Response.error(502, "unknown host " + request.host);
		}
		String best = null;
		for (String prefix : paths.keySet()) {
			if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		if (best == null) {
			return Response.error(404, "not found " + request.path);
		}
		try {
			Response response = paths.get(best).handle(request);
			return response != null ? response : Response.error(404, "not found " + request.path);
		} catch (Exception e) {
			return Response.error(500, String.valueOf(e));
		}
	}

	private static byte[] readBody(InputStream in, Request request) throws IOException {
		// The app's clients send a Content-Length with every body.
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		String length = request.header("content-length");
		if (length != null) {
			int remaining = Integer.parseInt(length);
			byte[] buffer = new byte[4096];
			while (remaining > 0) {
				int read = in.read(buffer, 0, Math.min(buffer.length, remaining));
				if (read < 0) {
					break;
				}
				body.write(buffer, 0, read);
				remaining -= read;
			}
		}
		return body.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return c < 0 && line.size() == 0 ? null : new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parseQuery(String text) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			try {
				result.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				result.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return result;
	}
}
