// Stand-in for the shop's backend, which is not here: a small HTTP server on 127.0.0.1 that answers
// the /api.php?r=/path calls of the app from in-memory state seeded by stubs/server/seed.json.
package net.teldemex.tg.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {

	private static StubServer shared;

	/** The catalogue and settings; tests may change them. */
	public JSONObject seed;
	/** token -> uid of the user bound to it ("" before login) */
	public final Map<String, String> tokens = new HashMap<String, String>();
	private HttpServer http;
	private int port;

	/** An error answer, {"status":"error","errcode":code}. */
	static class ApiError extends Exception {
		ApiError(String code) {
			super(code);
		}
	}

	/** The server of this JVM, started on first use; the setting gou00.server points the app at it. */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = new StubServer();
			shared.reset();
			shared.start();
			System.setProperty("gou00.server", shared.url());
		}
		return shared;
	}

	public String url() {
		return "http://127.0.0.1:" + port;
	}

	/** Back to the seed data, with no token issued. */
	public synchronized void reset() throws IOException {
		try {
			File file = new File(System.getProperty("basedir", "."), "stubs/server/seed.json");
			seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		tokens.clear();
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = http.getAddress().getPort();
		http.createContext("/api.php", this::handle);
		http.start();
	}

	/** Stops answering; start() takes the same port again. */
	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
		params.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		JSONObject answer = new JSONObject();
		try {
			try {
				Object data;
				synchronized (this) {
					data = answer(params.getOrDefault("r", ""), params);
				}
				answer.put("status", "ok").put("data", data);
			} catch (ApiError e) {
				// BaseResponse reads a body as JSON only when it has "data" after "status"
				answer.put("status", "error").put("errcode", e.getMessage()).put("data", JSONObject.NULL);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> decode(String text) {
		Map<String, String> params = new HashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return params;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object answer(String route, Map<String, String> params) throws ApiError, JSONException {
		if (!seed.getString("appcode").equals(params.get("appcode"))) {
			throw new ApiError("appcode.invalid");
		}
		if (route.equals("/token/get")) {
			String time = params.getOrDefault("time", "");
			if (!md5(time + ":" + seed.getString("appcode") + "/" + seed.getString("secret")).equals(params.get("sign"))) {
				throw new ApiError("sign.invalid");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, "");
			return new JSONObject().put("token", token);
		}
		if (!tokens.containsKey(params.get("token"))) {
			throw new ApiError("token.invalid");
		}
		switch (route) {
		case "/catalog/hot":
			return new JSONObject().put("list", categories("0"));
		case "/sort/keys":
			return new JSONObject().put("list", seed.getJSONArray("sorts"));
		case "/contact/info":
			return seed.getJSONObject("contact");
		case "/place/geo":
			return new JSONObject().put("citys", new JSONArray().put(city(params.get("city"))));
		case "/version/query":
			JSONObject release = seed.getJSONObject("release");
			boolean newest = params.getOrDefault("build", "").compareTo(release.getString("build")) >= 0;
			return new JSONObject().put("newest", newest).put("release", release);
		default:
			throw new ApiError("route.missing");
		}
	}

	/** The categories under parent, each with its deal counts and its own children as sublogs. */
	private JSONArray categories(String parent) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray all = seed.getJSONArray("categories");
		for (int i = 0; i < all.length(); i++) {
			JSONObject category = all.getJSONObject(i);
			if (!category.getString("parent").equals(parent)) {
				continue;
			}
			String count = String.valueOf(count("deals", "category", category.getString("id")));
			JSONObject entry = new JSONObject(category.toString()).put("oslcount", count).put("procount", count);
			JSONArray children = categories(category.getString("id"));
			if (children.length() > 0) {
				entry.put("sublogs", children);
			}
			list.put(entry);
		}
		return list;
	}

	private int count(String table, String key, String value) throws JSONException {
		JSONArray rows = seed.getJSONArray(table);
		int n = 0;
		for (int i = 0; i < rows.length(); i++) {
			n += rows.getJSONObject(i).optString(key).equals(value) ? 1 : 0;
		}
		return n;
	}

	/** The city with the id, or the first one when no city is chosen. */
	private JSONObject city(String id) throws JSONException, ApiError {
		JSONArray cities = seed.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			if (id == null || id.isEmpty() || cities.getJSONObject(i).getString("cityid").equals(id)) {
				return cities.getJSONObject(i);
			}
		}
		throw new ApiError("city.missing");
	}
}
