/*
 * Runs an HTTP server on the loopback address. The constructor first draws IMAGE_COUNT
 * solid-colour PNGs into files, then builds six modules that register handlers into routes, seeds
 * users and starts a four-thread pool. Paths under /files/, and /partner.html, are read from
 * files, and /qiniu/upload stores the raw body under key once the token passes. Any other path
 * goes to the handler with that exact path, or else to the first route the path ends with, in
 * HashMap order. Parameters come from a multipart or urlencoded body, or from the query string
 * when the body has no json; the json value plus uploaded file URLs form the request. Api.Fail and
 * malformed JSON still answer with HTTP 200, while other exceptions give a plain 500.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONObject;

/**
 * Stand-in for the app's backend: a loopback HTTP server answering every apiURI of the protocol
 * classes from in-memory state and the shipped catalogue, and storing/serving files.
 * Start: main (port from -Dstub.port, default 8088) or StubServer.start(port) in tests.
 */
public class StubServer {

	public static final int IMAGE_COUNT = 24;

	private final HttpServer http;
	private final Map<String, Api.Handler> routes = new HashMap<String, Api.Handler>();
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	final String base;

	public final Catalogue catalogue;
	public final Users users;
	public final Account account;
	public final Orders orders;
	public final Diaries diaries;
	public final Records records;

	private StubServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		makeImages();
		catalogue = new Catalogue(this);
		users = new Users(this);
		account = new Account(this);
		orders = new Orders(this);
		diaries = new Diaries(this);
		records = new Records(this);
		catalogue.register(routes);
		users.register(routes);
		account.register(routes);
		orders.register(routes);
		diaries.register(routes);
		records.register(routes);
		users.seed();
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts a server on 127.0.0.1; port 0 takes a free port. */
	public static StubServer start(int port) throws IOException {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("stub server failed to start", e);
		}
	}

	/** The server's own base URL, e.g. http://127.0.0.1:8088 */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** The last SMS code issued for a mobile (by any running server), or null. */
	public static String lastCode(String mobile) {
		return Users.CODES.get(mobile);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(System.getProperty("stub.port", "8088"));
		StubServer s = start(port);
		System.out.println("stub server up at " + s.baseUrl() + " (" + s.routes.size() + " apis)");
	}

	static void log(String line) {
		System.out.println("[stub] " + line);
	}

	/** URL of a file kept by this server. */
	String fileUrl(String key) {
		return base + "/files/" + key;
	}

	private void makeImages() throws Exception {
		System.setProperty("java.awt.headless", "true");
		for (int i = 0; i < IMAGE_COUNT; i++) {
			BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Color c = Color.getHSBColor(i / (float) IMAGE_COUNT, 0.6f, 0.9f);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(c);
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			files.put("img-" + i + ".png", out.toByteArray());
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			serveApi(ex);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveApi(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.equals("/partner.html")) {
			path = "/files/partner.html"; // the partner rules page, at the host's top
		}
		if (path.startsWith("/files/")) {
			byte[] data = files.get(path.substring(7));
			if (data == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, path.endsWith(".png") ? "image/png"
						: path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".html") ? "text/html; charset=utf-8"
						: "application/octet-stream", data);
			}
			return;
		}
		byte[] body = readAll(ex.getRequestBody());
		if (path.equals("/qiniu/upload")) {
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			String key = q.get("key");
			if (key == null || key.isEmpty() || !users.validUploadToken(q.get("token"))) {
				sendJson(ex, 401, new JSONObject().put("error", "bad token or key"));
				return;
			}
			files.put(key, body);
			sendJson(ex, 200, new JSONObject().put("key", key).put("hash", sha1(body)));
			return;
		}
		Api.Handler h = routes.get(path);
		if (h == null) {
			for (Map.Entry<String, Api.Handler> e : routes.entrySet()) {
				if (path.endsWith(e.getKey())) {
					h = e.getValue();
					break;
				}
			}
		}
		if (h == null) {
			sendJson(ex, 404, Api.error(Api.UNKNOWN, "接口不存在"));
			return;
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Map<String, String> uploads = new HashMap<String, String>();
		Map<String, String> params = type != null && type.startsWith("multipart/form-data")
				? multipart(body, type.substring(type.indexOf("boundary=") + 9), uploads) : form(new String(body, StandardCharsets.UTF_8));
		String q = ex.getRequestURI().getRawQuery();
		if (!params.containsKey("json") && q != null) {
			params = form(q);
		}
		String json = params.get("json");
		JSONObject reply;
		try {
			JSONObject in = json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json);
			for (Map.Entry<String, String> u : uploads.entrySet()) {
				in.put(u.getKey(), u.getValue());
			}
			JSONObject out = h.handle(new Api.Req(this, in));
			if (out == null) {
				out = new JSONObject();
			}
			out.put("succeed", 1).put("error_code", Api.OK);
			if (!out.has("error_desc")) {
				out.put("error_desc", "");
			}
			reply = out;
		} catch (Api.Fail f) {
			reply = Api.error(f.code, f.getMessage());
		} catch (org.json.JSONException je) {
			reply = Api.error(Api.UNKNOWN, "请求格式错误");
		}
		sendJson(ex, 200, reply);
	}

	private static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** A multipart/form-data body: its text parts as params; each file part kept as a file, its URL in uploads under the part's name. */
	private Map<String, String> multipart(byte[] body, String boundary, Map<String, String> uploads) {
		Map<String, String> m = new HashMap<String, String>();
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			if (i < 0) {
				continue;
			}
			String head = part.substring(0, i);
			byte[] data = part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
			if (head.contains("filename=\"")) {
				String key = sha1(data) + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
				files.put(key, data);
				uploads.put(name, fileUrl(key));
			} else {
				m.put(name, new String(data, StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static void sendJson(HttpExchange ex, int status, JSONObject o) throws IOException {
		send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	static String sha1(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
