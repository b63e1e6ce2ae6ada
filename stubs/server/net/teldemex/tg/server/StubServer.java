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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared in-memory shop. Every table is a JSONArray inside seed, and handlers change its rows
 * in place, so a change lasts until reset().
 */
public class StubServer {

	private static StubServer shared;

	/** The catalogue and settings; tests may change them. */
	public JSONObject seed;
	/** token -> uid of the user bound to it ("" before login) */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** phone -> the SMS code last sent to it */
	public final Map<String, String> codes = new HashMap<String, String>();
	private final java.util.Random random = new java.util.Random();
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
		// reset() comes before start() so the first request already sees seed data. The property
		// is set after start() because only then is the port known.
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
			// seed.json is looked up under basedir, or under the working directory when that is
			// unset. A missing or bad file fails before seed, tokens or codes change.
			File file = new File(System.getProperty("basedir", "."), "stubs/server/seed.json");
			seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		tokens.clear();
		codes.clear();
	}

	public void start() throws IOException {
		// Port 0 on the first start lets the system pick a free port. Storing the port makes a
		// later start() bind the same one.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		port = http.getAddress().getPort();
		http.createContext("/api.php", this::handle);
		http.start();
	}

	/** Stops answering; start() takes the same port again. */
	public void stop() {
		// Stops at once, without waiting for exchanges in flight.
		http.stop(0);
	}

	/**
	 * Every answer is HTTP 200; a failure shows only as status "error" in the body.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = decode(exchange.getRequestURI().getRawQuery());
		// Body fields are added after the query, so a name in both takes the body's value.
		params.putAll(decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		JSONObject answer = new JSONObject();
		try {
			try {
				Object data;
				// Handlers and the public addOrder, markPaid and reset all lock this object, so no
				// two of them interleave.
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

	/**
	 * A pair without '=' gets an empty value, a repeated name keeps its last value, and '+'
	 * decodes to a space.
	 */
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

	/**
	 * Gives 32 lowercase hex digits, zero-padded, the form the signs below compare against.
	 */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private Object answer(String route, Map<String, String> params) throws ApiError, JSONException {
		// The appcode is checked before the route, so even /token/get fails with a wrong one.
		if (!seed.getString("appcode").equals(params.get("appcode"))) {
			throw new ApiError("appcode.invalid");
		}
		if (route.equals("/token/get")) {
			String time = params.getOrDefault("time", "");
			// The sign is the md5 of "<time>:<appcode>/<secret>".
			if (!md5(time + ":" + seed.getString("appcode") + "/" + seed.getString("secret")).equals(params.get("sign"))) {
				throw new ApiError("sign.invalid");
			}
			// a token still valid is answered as it is
			String token = tokens.containsKey(params.get("token")) ? params.get("token") : UUID.randomUUID().toString().replace("-", "");
			// putIfAbsent keeps a uid already bound, so renewing a signed-in token leaves it
			// signed in.
			tokens.putIfAbsent(token, "");
			return new JSONObject().put("token", token);
		}
		String token = params.get("token");
		if (!tokens.containsKey(token)) {
			throw new ApiError("token.invalid");
		}
		// An unbound token maps to "", which find never matches, so user stays null until a login.
		// Routes that need a user go through signedIn.
		JSONObject user = find("users", "id", tokens.get(token));
		switch (route) {
		case "/account/login":
			// The username is tried as a name, then as an email, then as a phone; the first match
			// wins.
			user = find("users", "name", params.get("username"));
			user = user != null ? user : find("users", "email", params.get("username"));
			user = user != null ? user : find("users", "phone", params.get("username"));
			if (user == null || !user.getString("password").equals(params.get("password"))) {
				throw new ApiError("login.failed");
			}
			return login(token, user);
		case "/account/tencentlogin":
		case "/account/wechatlogin":
			// The route is part of the stored openid, so the same id from the two routes makes two
			// users.
			String openid = route + ":" + params.get("openid");
			user = find("users", "openid", openid);
			return login(token, user != null ? user : addUser(params.get("nickname"), "", "", "").put("openid", openid));
		case "/account/register_phone":
		case "/account/vfsend":
			// Only 11 digits starting with 1 pass.
			if (!params.getOrDefault("phone", "").matches("1\\d{10}")) {
				throw new ApiError("phone.invalid");
			}
			// A fresh six-digit code, zero-padded (42 gives "000042"), replaces any earlier code
			// for the phone.
			codes.put(params.get("phone"), String.format("%06d", random.nextInt(1000000)));
			return new JSONObject().put("result", "sent");
		case "/account/register":
			String phone = params.getOrDefault("phone", "");
			// The phone is optional; the sent code must match only when a phone is given.
			if (!phone.isEmpty() && !params.getOrDefault("vcode", "").equals(codes.get(phone))) {
				throw new ApiError("vcode.invalid");
			}
			// An empty email or phone finds no row, so it never clashes with another user's.
			if (params.getOrDefault("username", "").isEmpty() || find("users", "name", params.get("username")) != null
					|| find("users", "email", params.get("email")) != null || !phone.isEmpty() && find("users", "phone", phone) != null) {
				throw new ApiError("user.exists");
			}
			if (params.getOrDefault("password", "").length() < 6) {
				throw new ApiError("password.short");
			}
			// The code is used up only after every check passes, so a failed attempt can retry
			// with it.
			codes.remove(phone);
			user = addUser(params.get("username"), params.get("password"), params.getOrDefault("email", ""), phone);
			return new JSONObject().put("uid", user.getInt("id"));
		case "/account/quickSignIn":
			phone = params.getOrDefault("signInPhone", "");
			// remove runs before the compare, so a wrong code also discards the sent one, and a
			// new code must be sent.
			if (phone.isEmpty() || !params.getOrDefault("signInDynamicCode", "").equals(codes.remove(phone))) {
				throw new ApiError("vcode.invalid");
			}
			// a phone no account has is bound to the signed-in user
			JSONObject owner = find("users", "phone", phone);
			// The phone's owner comes first. Otherwise the phone is added to the signed-in user.
			// Otherwise a new user named by the phone is made.
			return login(token, owner != null ? owner : user != null ? user.put("phone", phone) : addUser(phone, "", "", phone));
		case "/account/logout":
			// Logging out needs a session; the token stays valid but unbound.
			signedIn(user);
			tokens.put(token, "");
			return new JSONObject().put("logout", 1);
		case "/member/info":
			if (user == null) {
				// the token holds no session: never signed in, or the server ended it
				return new JSONObject().put("login", -1);
			}
			// These fields are stored first, so the answer already shows them.
			for (String key : new String[] { "email", "qq", "lotteryphone" }) {
				if (params.containsKey(key)) {
					user.put(key, params.get(key));
				}
			}
			// This is a copy, so removing password and openid leaves the stored user untouched.
			JSONObject info = new JSONObject(user.toString()).put("login", user.get("id"));
			info.remove("password");
			info.remove("openid");
			if (info.optString("phone").isEmpty()) {
				// a user without a phone (registered by email or QQ) gets none, as the app reads it
				info.remove("phone");
			}
			String uid = user.getString("id");
			// cart_count alone is a string; the other counts are numbers.
			return info.put("nopay", count("orders", "userid", uid, "pay", "0")).put("yespay", count("orders", "userid", uid, "status", "WAIT_SELLER_SEND_GOODS"))
					.put("prizesnum", count("draws", "uid", uid, "prize_status", "prize")).put("coupons", count("vouchers", "userid", uid, "flag", "未使用"))
					.put("favorites", rows("favorites", "uid", uid).length()).put("cart_count", String.valueOf(rows("carts", "uid", uid).length()));
		case "/signin/signin":
			// Allows one sign-in per user per date, in the server's default zone.
			String today = java.time.LocalDate.now().toString();
			if (count("signins", "uid", signedIn(user).getString("id"), "date", today) > 0) {
				throw new ApiError("signin.done");
			}
			seed.getJSONArray("signins").put(new JSONObject().put("uid", user.getString("id")).put("date", today));
			int score = seed.getInt("signin_score");
			// Scores are kept as a string and parsed for each sum.
			user.put("scores", String.valueOf(Integer.parseInt(user.getString("scores")) + score));
			return new JSONObject().put("result", "签到成功,获得" + score + "积分");
		case "/member/updatepassword":
			if (!signedIn(user).getString("password").equals(params.get("scrap_password"))) {
				throw new ApiError("password.wrong");
			}
			if (!params.getOrDefault("fresh_password", "").equals(params.get("confi_password"))) {
				throw new ApiError("password.mismatch");
			}
			if (params.get("fresh_password").length() < 6) {
				throw new ApiError("password.short");
			}
			user.put("password", params.get("fresh_password"));
			return new JSONObject().put("result", "ok");
		case "/address/mine":
			return page(rows("addresses", "owner", signedIn(user).getString("id")), params);
		case "/address/save":
			// Without an id a new address is built. An unknown id, or another user's address,
			// answers address.missing.
			JSONObject address = params.containsKey("id") ? find("addresses", "id", params.get("id")) : new JSONObject();
			if (address == null || address.has("owner") && !address.getString("owner").equals(signedIn(user).getString("id"))) {
				throw new ApiError("address.missing");
			}
			for (String key : new String[] { "name", "phone", "address", "zip", "region", "region_loc" }) {
				if (params.getOrDefault(key, "").isEmpty()) {
					throw new ApiError("address.incomplete");
				}
				address.put(key, params.get(key));
			}
			// A new address joins the table only after all six fields pass, so a failed one leaves
			// no row.
			if (!address.has("id")) {
				address.put("id", String.valueOf(nextId("addresses"))).put("owner", signedIn(user).getString("id"));
				seed.getJSONArray("addresses").put(address);
			}
			return new JSONObject().put("list", new JSONArray().put(address));
		case "/address/delete":
			address = find("addresses", "id", params.get("id"));
			if (address == null || !address.getString("owner").equals(signedIn(user).getString("id"))) {
				throw new ApiError("address.missing");
			}
			remove("addresses", address);
			return new JSONObject().put("result", "ok");
		case "/prize/presult":
			// The lottery is drawn once per user; after that the stored draw is answered.
			JSONObject draw = find("draws", "uid", signedIn(user).getString("id"));
			return draw != null ? draw : draw(user, seed.getJSONObject("lottery"), true);
		case "/hongbao/lottery":
			// Red packet draws are not stored, so a user may draw again and again.
			return draw(signedIn(user), seed.getJSONObject("hongbao"), false);
		case "/prize/getvcode":
			return page(rows("vouchers", "userid", signedIn(user).getString("id")), params);
		case "/coupon/info":
			JSONObject voucher = find("vouchers", "number", params.get("number"));
			if (voucher == null) {
				throw new ApiError("coupon.missing");
			}
			return ticket(voucher);
		case "/yungou/getYunGouList":
			JSONArray mine = new JSONArray();
			JSONArray yungou = seed.getJSONArray("yungou");
			for (int i = 0; i < yungou.length(); i++) {
				if (member(yungou.getJSONObject(i), "uid", signedIn(user).getString("id")) != null) {
					mine.put(yungou.getJSONObject(i));
				}
			}
			return page(mine, params);
		case "/yungou/getResult":
			JSONObject item = find("yungou", "id", params.get("id"));
			if (item == null || item.isNull("winner")) {
				throw new ApiError("yungou.running");
			}
			// winner holds a member's number; the member row gives the uid.
			JSONObject winner = member(item, "number", item.getString("winner"));
			JSONObject winnerUser = find("users", "id", winner.getString("uid"));
			return new JSONObject().put("productid", item.get("id")).put("name", item.get("name")).put("yungou", item.get("yungou"))
					.put("number", item.get("winner")).put("username", winnerUser == null ? "" : winnerUser.getString("name"))
					.put("isZhongJiage", winner.getString("uid").equals(signedIn(user).getString("id")) ? "1" : "0");
		case "/payment/all":
			JSONArray payments = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("payments").length(); i++) {
				JSONObject payment = seed.getJSONArray("payments").getJSONObject(i);
				// listall 4 leaves out the "self" payment.
				if (!("4".equals(params.get("listall")) && payment.getString("code").equals("self"))) {
					payments.put(payment);
				}
			}
			return new JSONObject().put("list", payments);
		case "/order/info":
			// This is a copy, so the joined product, seller, consignee and express are not stored
			// on the order.
			JSONObject order = new JSONObject(order(user, params.get("order")).toString());
			JSONObject deal = find("deals", "id", order.optString("productid"));
			if (deal != null) {
				order.put("product", deal);
			}
			// a pay-bill order has no deal, only its seller
			JSONObject seller = find("sellers", "id", deal != null ? deal.optString("seller") : order.optString("sellerid"));
			if (seller != null) {
				order.put("seller_info", seller);
			}
			JSONObject consignee = find("addresses", "id", order.optString("addressid"));
			JSONObject express = find("expresses", "id", order.optString("express"));
			return order.put("consignee", consignee).put("express", express).put("expressname", express == null ? "" : express.get("name"));
		case "/order/mine":
			JSONArray orders = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("orders").length(); i++) {
				order = seed.getJSONArray("orders").getJSONObject(i);
				if (order.getString("userid").equals(signedIn(user).getString("id")) && (!params.containsKey("type") || params.get("type").equals(order.getString("type")))) {
					orders.put(order);
				}
			}
			return page(orders, params);
		case "/recharge/order_put":
		case "/order/put":
			order = order(user, params.get("order"));
			for (String key : new String[] { "paytype", "address", "express" }) {
				if (params.containsKey(key)) {
					// The address parameter is stored as addressid, which /order/info reads.
					order.put(key.equals("address") ? "addressid" : key, params.get(key));
				}
			}
			return new JSONObject().put("result", "ok");
		case "/payment/wallet":
			order = order(user, params.get("order"));
			if (order.getString("pay").equals("1")) {
				throw new ApiError("order.paid");
			}
			// Example: money "50.00" less a totalprice of 19.9 leaves 30.10. A negative result
			// pays nothing.
			double balance = Double.parseDouble(user.getString("money")) - order.getDouble("totalprice");
			if (balance < 0) {
				throw new ApiError("balance.insufficient");
			}
			user.put("money", String.format("%.2f", balance));
			markPaid(order.getString("orderid"));
			// status is read after markPaid, so it shows the paid state.
			return new JSONObject().put("status", order.getString("status")).put("message", "支付成功").put("url", "");
		case "/payment/verify":
			return new JSONObject().put("result", order(user, params.get("order")).getString("pay").equals("1") ? "TRADE_OK" : "WAIT_BUYER_PAY");
		case "/recharge/order_create":
			// A recharge order; paying it adds its total to the balance in markPaid.
			order = addOrder(signedIn(user).getString("id"), money(params), "recharge", "");
			return new JSONObject().put("id", order.get("orderid")).put("orderid", order.get("orderid")).put("money", order.get("totalprice"))
					.put("createtime", order.get("buytime")).put("userid", order.get("userid")).put("payment", "").put("paytime", "");
		case "/seller/info":
			seller = find("sellers", "id", params.get("id"));
			if (seller == null) {
				throw new ApiError("seller.missing");
			}
			return new JSONObject(seller.toString()).put("sellerproduct", rows("deals", "seller", seller.getString("id")));
		case "/product/info":
			return product(user, params.get("id"));
		case "/order/create":
			return create(signedIn(user), params);
		case "/order/create_paybill":
			seller = find("sellers", "id", params.get("seller"));
			if (seller == null || seller.optInt("is_paybill") != 1) {
				throw new ApiError("seller.missing");
			}
			// sellerid goes on the stored order itself, since /order/info finds the seller by it.
			return addOrder(signedIn(user).getString("id"), money(params), "paybill", "").put("sellerid", seller.get("id"));
		case "/member/addfavorite":
			deal = find("deals", "id", params.get("pid"));
			if (deal == null) {
				throw new ApiError("product.missing");
			}
			// Adding an existing favourite again changes nothing.
			if (favorite(signedIn(user), deal) == null) {
				seed.getJSONArray("favorites").put(new JSONObject().put("uid", user.getString("id")).put("pid", deal.getString("id")));
			}
			return new JSONObject().put("result", "ok");
		case "/member/delfavorite":
			deal = find("deals", "id", params.get("pid"));
			JSONObject favorite = deal == null ? null : favorite(signedIn(user), deal);
			if (favorite == null) {
				throw new ApiError("favorite.missing");
			}
			remove("favorites", favorite);
			return new JSONObject().put("result", "ok");
		case "/member/favoritelist":
			JSONArray favorites = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("favorites").length(); i++) {
				favorite = seed.getJSONArray("favorites").getJSONObject(i);
				if (favorite.getString("uid").equals(signedIn(user).getString("id"))) {
					favorites.put(product(user, favorite.getString("pid")));
				}
			}
			return page(favorites, params);
		case "/product/recommend":
			deal = find("deals", "id", params.get("pid"));
			JSONArray like = new JSONArray();
			for (int i = 0; deal != null && i < seed.getJSONArray("deals").length(); i++) {
				JSONObject other = seed.getJSONArray("deals").getJSONObject(i);
				// The identity compare leaves the deal itself out; the others must share its city.
				if (other != deal && other.getString("city").equals(deal.getString("city"))) {
					like.put(product(user, other.getString("id")));
				}
			}
			return page(like, params);
		case "/comment/all":
			return page(rows("comments", "product_id", params.get("id")), params);
		case "/mycart/listCart":
			JSONArray lines = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("carts").length(); i++) {
				JSONObject line = seed.getJSONArray("carts").getJSONObject(i);
				if (line.getString("uid").equals(signedIn(user).getString("id"))) {
					deal = find("deals", "id", line.getString("pid"));
					lines.put(new JSONObject().put("id", deal.get("id")).put("name", deal.get("name")).put("nowprice", deal.get("price"))
							.put("flag", deal.get("flag")).put("sellerid", deal.optString("seller")).put("img_url", deal.optString("img"))
							.put("num", line.getInt("num")).put("type", deal.get("type")).put("oncemin", deal.optInt("oncemin", 1))
							.put("oncemax", deal.optInt("oncemax")).put("surplus", deal.optInt("surplus")).put("entity", deal.optJSONArray("entity")));
				}
			}
			return page(lines, params);
		case "/mycart/addCart":
			deal = find("deals", "id", params.get("product_id"));
			if (deal == null) {
				throw new ApiError("product.missing");
			}
			JSONObject line = cartLine(signedIn(user), deal.getString("id"));
			if (line == null) {
				line = new JSONObject().put("uid", user.getString("id")).put("pid", deal.getString("id")).put("num", 0);
				seed.getJSONArray("carts").put(line);
			}
			// Without cart_num the line grows by one. A new line starts at 0, so it becomes 1.
			int num = params.containsKey("cart_num") ? Integer.parseInt(params.get("cart_num")) : line.getInt("num") + 1;
			// The most is oncemax capped by surplus, or surplus alone when oncemax is 0 or
			// missing.
			int most = deal.optInt("oncemax") > 0 ? Math.min(deal.optInt("oncemax"), deal.optInt("surplus")) : deal.optInt("surplus");
			if (num < 1 || num > most) {
				throw new ApiError("amount.invalid");
			}
			line.put("num", num);
			return new JSONObject().put("result", String.valueOf(num));
		case "/mycart/delCart":
			deal = find("deals", "id", params.get("product_id"));
			line = deal == null ? null : cartLine(signedIn(user), deal.getString("id"));
			if (line == null) {
				throw new ApiError("cart.missing");
			}
			// With reduce 1 one unit comes off. At 1 unit, or without reduce, the whole line goes.
			if ("1".equals(params.get("reduce")) && line.getInt("num") > 1) {
				line.put("num", line.getInt("num") - 1);
			} else {
				remove("carts", line);
			}
			return new JSONObject().put("result", "ok");
		case "/order/cart_put":
			return settle(signedIn(user), params);
		case "/express/all":
			return new JSONObject().put("list", seed.getJSONArray("expresses"));
		case "/catalog/hot":
			return new JSONObject().put("list", categories("0"));
		case "/ad/d0":
			return new JSONObject().put("list", rows("adverts", "city", city(params.get("city_id")).getString("cityid")))
					.put("config", new JSONObject().put("time", seed.getInt("advert_time")));
		case "/special/all":
			return new JSONObject().put("list", seed.getJSONArray("specials"));
		case "/special/one":
			JSONObject special = find("specials", "id", params.get("id"));
			if (special == null) {
				throw new ApiError("special.missing");
			}
			JSONArray products = new JSONArray();
			for (int i = 0; i < special.getJSONArray("products").length(); i++) {
				products.put(product(user, special.getJSONArray("products").getString(i)));
			}
			JSONObject one = page(products, params);
			return new JSONObject().put("result", new JSONObject(special.toString()).put("product", one.get("list")).put("count", one.get("count")));
		case "/product/hot":
			return page(sorted(deals(user, params), "sells_count", true), params);
		case "/product/all":
			JSONObject sort = find("sorts", "key", params.get("sort"));
			JSONArray deals = deals(user, params);
			// A sort key without a field keeps seed order.
			return page(sort == null || !sort.has("field") ? deals : sorted(deals, sort.getString("field"), sort.getString("dir").equals("desc")), params);
		case "/seller/all":
			JSONArray shops = new JSONArray();
			// location is "latitude,longitude". With any other shape no distance is worked out and
			// seed order stays.
			String[] at = params.getOrDefault("location", "").split(",");
			JSONArray sellers = rows("sellers", "city", city(params.get("city")).getString("cityid"));
			for (int i = 0; i < sellers.length(); i++) {
				JSONObject shop = new JSONObject(sellers.getJSONObject(i).toString());
				if (at.length == 2) {
					// gdistance is the rounded metres as a string; sorted reads it back as a
					// number, nearest first.
					shop.put("gdistance", String.valueOf(Math.round(metres(Double.parseDouble(at[0]), Double.parseDouble(at[1]),
							shop.getDouble("latitude"), shop.getDouble("longitude")))));
				}
				shops.put(shop);
			}
			return page(at.length == 2 ? sorted(shops, "gdistance", false) : shops, params);
		case "/place/citys":
			return new JSONObject().put("list", seed.getJSONArray("cities"));
		case "/sort/keys":
			return new JSONObject().put("list", seed.getJSONArray("sorts"));
		case "/contact/info":
			return seed.getJSONObject("contact");
		case "/place/geo":
			return new JSONObject().put("citys", new JSONArray().put(city(params.get("city"))));
		case "/version/query":
			JSONObject release = seed.getJSONObject("release");
			// Builds compare as text, so "9" counts as newer than "10". They compare as numbers
			// only when of equal length.
			boolean newest = params.getOrDefault("build", "").compareTo(release.getString("build")) >= 0;
			return new JSONObject().put("newest", newest).put("release", release);
		case "/prize/iniz":
			draw = find("draws", "uid", signedIn(user).getString("id"));
			JSONObject lottery = seed.getJSONObject("lottery");
			// Before any draw the first prize is shown; this preview is not stored.
			JSONObject offer = lottery.getJSONArray("prizes").getJSONObject(0);
			return draw != null ? draw : new JSONObject().put("uid", user.getString("id")).put("username", user.getString("name")).put("phone", user.getString("phone"))
					.put("pid", offer.get("pid")).put("prize_name", offer.get("name")).put("prize_money", offer.get("money")).put("prize_amount", offer.get("amount"))
					.put("prize_status", lottery.getBoolean("open") ? "" : "unopen");
		case "/prize/checkvcode":
			deal = find("deals", "id", params.get("id"));
			if (deal == null) {
				throw new ApiError("product.missing");
			}
			int left = 0;
			JSONArray held = rows("vouchers", "userid", signedIn(user).getString("id"));
			for (int i = 0; i < held.length(); i++) {
				left += held.getJSONObject(i).getString("productid").equals(deal.getString("id")) && held.getJSONObject(i).getString("flag").equals("未使用") ? 1 : 0;
			}
			return new JSONObject().put("result", deal.getString("name")).put("flag", left > 0 ? "1" : "0").put("prizenumber", String.valueOf(left));
		case "/prize/plist":
			JSONArray winners = new JSONArray();
			JSONArray won = rows("draws", "prize_status", "prize");
			for (int i = 0; i < won.length(); i++) {
				draw = won.getJSONObject(i);
				// The phone keeps its first 3 and last 4 digits: 13800001111 becomes 138****1111.
				winners.put(new JSONObject().put("name", draw.get("prize_name")).put("username", draw.get("username")).put("number", draw.get("number"))
						.put("phone", draw.getString("phone").replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")));
			}
			return page(winners, params);
		case "/coupon/mine":
			JSONArray tickets = new JSONArray();
			held = rows("vouchers", "userid", signedIn(user).getString("id"));
			for (int i = 0; i < held.length(); i++) {
				tickets.put(ticket(held.getJSONObject(i)));
			}
			return page(tickets, params);
		case "/coupon/ckcoupon":
			voucher = find("vouchers", "number", params.get("number"));
			owner = voucher == null ? null : find("users", "id", voucher.getString("userid"));
			// The voucher's owner must have the given phone. A mismatch answers coupon.missing,
			// the same as an unknown number.
			if (owner == null || !owner.getString("phone").equals(params.get("phone"))) {
				throw new ApiError("coupon.missing");
			}
			return new JSONObject().put("number", voucher.get("number")).put("flag", voucher.get("flag")).put("result", voucher.get("name"));
		case "/account/phone":
			phone = params.getOrDefault("phone", "");
			if (phone.isEmpty() || !params.getOrDefault("vcode", "").equals(codes.get(phone))) {
				throw new ApiError("vcode.invalid");
			}
			// A phone already on any account, the user's own included, is refused.
			if (find("users", "phone", phone) != null) {
				throw new ApiError("user.exists");
			}
			signedIn(user).put("phone", phone);
			// The code goes only after the phone is bound.
			codes.remove(phone);
			return new JSONObject().put("result", "ok");
		case "/feedback/dofeedback":
			if (params.getOrDefault("content", "").trim().isEmpty()) {
				throw new ApiError("feedback.empty");
			}
			seed.getJSONArray("feedbacks").put(new JSONObject().put("uid", user == null ? "" : user.getString("id")).put("content", params.get("content"))
					.put("contact", params.getOrDefault("contact", "")));
			return new JSONObject().put("result", "ok");
		case "/mycart/createCartOrder":
			Map<String, String> cart = new HashMap<String, String>();
			// Stored cart lines carry no options, so settle charges no attrs for them.
			JSONArray own = rows("carts", "uid", signedIn(user).getString("id"));
			for (int i = 0; i < own.length(); i++) {
				cart.put("params[" + i + "][product]", own.getJSONObject(i).getString("pid"));
				cart.put("params[" + i + "][amount]", String.valueOf(own.getJSONObject(i).getInt("num")));
			}
			// paytype goes on the stored order that settle made.
			return settle(user, cart).put("paytype", params.getOrDefault("paytype", ""));
		case "/comment/save":
			order = order(user, params.get("order"));
			// Only a paid single-deal order takes a comment, and only once; "comment" marks it.
			// Cart, recharge and pay-bill orders have an empty productid.
			if (!order.getString("pay").equals("1") || order.getString("productid").isEmpty() || order.optString("comment").equals("1")) {
				throw new ApiError("comment.denied");
			}
			// The score must be one digit from 1 to 5.
			if (!params.getOrDefault("score", "").matches("[1-5]")) {
				throw new ApiError("score.invalid");
			}
			seed.getJSONArray("comments").put(new JSONObject().put("id", String.valueOf(nextId("comments"))).put("product_id", order.get("productid"))
					.put("user_id", user.getString("id")).put("user_name", user.get("name")).put("score", Integer.parseInt(params.get("score")))
					.put("content", params.getOrDefault("content", "")).put("status", "approved").put("timestamp_update", System.currentTimeMillis() / 1000));
			order.put("comment", "1");
			return new JSONObject().put("result", "ok");
		case "/order/order_delete":
			order = order(user, params.get("order"));
			// Paid orders are kept.
			if (order.getString("pay").equals("1")) {
				throw new ApiError("order.paid");
			}
			remove("orders", order);
			return new JSONObject().put("result", "ok");
		case "/payment/help":
			JSONObject method = find("payments", "code", params.get("code"));
			if (method == null) {
				throw new ApiError("payment.missing");
			}
			return new JSONObject().put("result", method.get("detail"));
		case "/payment/gateway":
			order = order(user, params.get("order"));
			if (order.getString("pay").equals("1")) {
				throw new ApiError("order.paid");
			}
			// sign is the md5 of "<orderid>:<totalprice>/<secret>", with the total as stored text.
			String sign = md5(order.getString("orderid") + ":" + order.getString("totalprice") + "/" + seed.getString("secret"));
			// WeChat gets an object whose fields fill a PayReq; noncestr is the first 16 hex
			// digits of sign. Other paytypes get a query string.
			if (order.getString("paytype").equals("wxapppay")) {
				return new JSONObject().put("linker", new JSONObject().put("appid", seed.get("appcode")).put("partnerid", seed.get("appcode")).put("prepayid", order.get("orderid"))
						.put("package", "Sign=WXPay").put("noncestr", sign.substring(0, 16)).put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", sign));
			}
			return new JSONObject().put("linker", "out_trade_no=" + order.get("orderid") + "&total_fee=" + order.get("totalprice") + "&paytype=" + order.get("paytype") + "&sign=" + sign);
		case "/payment/kuaibillmobile":
			order = order(user, params.get("order"));
			if (order.getString("pay").equals("1")) {
				throw new ApiError("order.paid");
			}
			deal = find("deals", "id", order.getString("productid"));
			// buytime is in seconds; it is formatted in the JVM's default zone.
			String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(order.getLong("buytime") * 1000));
			// The amount in hundredths: 19.9 * 100 is 1989.999..., which rounds to 1990.
			long amount = Math.round(order.getDouble("totalprice") * 100);
			return new JSONObject().put("orderId", order.get("orderid")).put("amt", amount).put("total", order.get("totalprice")).put("merchantOrderTime", time)
					.put("productName", deal == null ? "" : deal.get("name")).put("merchantId", seed.get("appcode")).put("partnerUserId", user.getString("id"))
					.put("orderSign", md5(seed.get("appcode") + "|" + order.get("orderid") + "|" + amount + "|" + time + "/" + seed.getString("secret")))
					.put("querySign", md5(seed.get("appcode") + "|" + order.get("orderid") + "/" + seed.getString("secret")));
		case "/catalog/mixed":
			JSONArray mixed = new JSONArray();
			java.util.Set<String> seen = new java.util.HashSet<String>();
			// category may list several ids. A deal in more than one counts once, where it first
			// appears.
			for (String id : params.getOrDefault("category", "0").split(",")) {
				// deals reads the category from params, so it is set for each id.
				params.put("category", id);
				JSONArray some = deals(user, params);
				for (int i = 0; i < some.length(); i++) {
					if (seen.add(some.getJSONObject(i).getString("id"))) {
						mixed.put(some.get(i));
					}
				}
			}
			return page(mixed, params);
		case "/rebate/getpercent":
			return seed.getJSONObject("rebate");
		case "/rebate/getsumlist":
			return page(rebates(signedIn(user)), params);
		case "/rebate/getanybodylist":
			JSONArray friends = rows("users", "inviter", signedIn(user).getString("id"));
			JSONArray earned = rebates(user);
			JSONArray circle = new JSONArray();
			for (int i = 0; i < friends.length(); i++) {
				JSONObject friend = friends.getJSONObject(i);
				// Sums the buy and sell rebates the user earned from this friend.
				double paid = 0, salary = 0;
				for (int j = 0; j < earned.length(); j++) {
					if (earned.getJSONObject(j).getString("uid").equals(friend.getString("id"))) {
						paid += earned.getJSONObject(j).getDouble("deal_money");
						salary += earned.getJSONObject(j).getDouble("salary_money");
					}
				}
				circle.put(new JSONObject().put("uid", friend.getString("id")).put("phone", friend.get("phone")).put("regtime", friend.optString("regtime"))
						.put("total_money", String.format("%.2f", paid)).put("salary_money", String.format("%.2f", salary))
						.put("is_seller", find("sellers", "userid", friend.getString("id")) == null ? "0" : "1"));
			}
			return page(circle, params);
		default:
			throw new ApiError("route.missing");
		}
	}

	/** The money parameter, over 0 with two decimals at most, as an amount. */
	private static String money(Map<String, String> params) throws ApiError {
		// Only digits with up to two decimals parse. "12.345", "-1" or "" become 0 and are
		// refused, as is 0 itself.
		double money = Double.parseDouble(params.getOrDefault("money", "").matches("\\d+(\\.\\d{1,2})?") ? params.get("money") : "0");
		if (money <= 0) {
			throw new ApiError("money.invalid");
		}
		// 12.5 becomes "12.50".
		return String.format("%.2f", money);
	}

	/** A voucher as a coupon of the user. */
	private static JSONObject ticket(JSONObject voucher) throws JSONException {
		// The voucher number serves as both tickid and number.
		return new JSONObject().put("tickid", voucher.get("number")).put("uid", voucher.get("userid")).put("productid", voucher.get("productid"))
				.put("orderid", voucher.get("orderid")).put("number", voucher.get("number")).put("status", voucher.get("flag")).put("perioddate", voucher.get("overtime"))
				.put("product", new JSONObject().put("id", voucher.get("productid")).put("name", voucher.get("name")));
	}

	/**
	 * The user's rebates: buy_pre percent of each paid order of a friend the user invited, sell_pre
	 * percent of each paid order of a friend's shop.
	 */
	private JSONArray rebates(JSONObject user) throws JSONException {
		JSONObject rebate = seed.getJSONObject("rebate");
		JSONArray records = new JSONArray();
		JSONArray orders = seed.getJSONArray("orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject order = orders.getJSONObject(i);
			JSONObject deal = find("deals", "id", order.getString("productid"));
			JSONObject shop = deal == null ? null : find("sellers", "id", deal.optString("seller"));
			JSONObject buyer = find("users", "id", order.getString("userid"));
			JSONObject seller = shop == null ? null : find("users", "id", shop.optString("userid"));
			// The buyer and the shop's owner are checked separately, so one order can give the
			// user both a buy and a sell record.
			for (JSONObject friend : new JSONObject[] { buyer, seller }) {
				if (friend != null && order.getString("pay").equals("1") && friend.optString("inviter").equals(user.getString("id"))) {
					String type = friend == buyer ? "buy" : "sell";
					records.put(new JSONObject().put("id", order.get("orderid")).put("uid", friend.getString("id")).put("uname", friend.get("name")).put("type", type)
							.put("deal_money", order.get("totalprice")).put("salary_pre", rebate.get(type + "_pre")).put("addtime", order.get("paytime"))
							.put("salary_money", String.format("%.2f", order.getDouble("totalprice") * rebate.getDouble(type + "_pre") / 100)));
				}
			}
		}
		return records;
	}

	private JSONObject login(String token, JSONObject user) throws JSONException {
		// Binding replaces any uid the token had before.
		tokens.put(token, user.getString("id"));
		return new JSONObject().put("login", user.getInt("id"));
	}

	/** The deal with its seller and whether the user keeps it among the favourites. */
	private JSONObject product(JSONObject user, String id) throws JSONException, ApiError {
		JSONObject deal = find("deals", "id", id);
		if (deal == null) {
			throw new ApiError("product.missing");
		}
		JSONObject product = new JSONObject(deal.toString()).put("sellerid", deal.optString("seller"))
				.put("favorite", user != null && favorite(user, deal) != null);
		product.put("summary", summary(new JSONArray().put(deal)));
		JSONObject seller = find("sellers", "id", deal.optString("seller"));
		if (seller != null) {
			product.put("sellername", seller.get("sellername")).put("sellerphone", seller.get("sellerphone")).put("selleraddress", seller.get("selleraddress"));
			// the seller's deals, and the comments on them with their average score
			JSONArray own = rows("deals", "seller", seller.getString("id"));
			JSONObject all = summary(own);
			product.put("product_count", own.length()).put("seller_comment", all.get("count")).put("seller_score", all.get("average"));
		}
		return product;
	}

	/** The count and the average score of the comments on the deals. */
	private JSONObject summary(JSONArray deals) throws JSONException {
		int count = 0;
		double scores = 0;
		for (int i = 0; i < deals.length(); i++) {
			JSONArray comments = rows("comments", "product_id", deals.getJSONObject(i).getString("id"));
			for (int j = 0; j < comments.length(); j++, count++) {
				scores += comments.getJSONObject(j).getInt("score");
			}
		}
		// With no comments the average is 0, so there is no division by zero.
		return new JSONObject().put("count", count).put("average", count == 0 ? 0 : scores / count);
	}

	/**
	 * An order of the deal: amount within its limits, options by "attrs" (attrId:optionId|...),
	 * a discount by "cuts"; the total is the price and the options, per unit where they say so,
	 * less the discount for each unit.
	 */
	private JSONObject create(JSONObject user, Map<String, String> params) throws JSONException, ApiError {
		JSONObject deal = find("deals", "id", params.get("product"));
		// total runs first and throws for a missing deal or a bad amount. So no order is stored,
		// and deal is never null below.
		double total = total(params);
		JSONObject order = addOrder(user.getString("id"), String.format("%.2f", total), "", deal.getString("id"));
		order.put("productnum", params.get("amount"));
		// This is a copy, so the joined product is not stored on the order.
		return new JSONObject(order.toString()).put("product", product(user, deal.getString("id")));
	}

	/** The total of the order of the deal, per the rules above. */
	private double total(Map<String, String> params) throws JSONException, ApiError {
		JSONObject deal = find("deals", "id", params.get("product"));
		if (deal == null) {
			throw new ApiError("product.missing");
		}
		// At most four digits. Anything else becomes 0, which the lower bound refuses.
		int amount = params.getOrDefault("amount", "").matches("\\d{1,4}") ? Integer.parseInt(params.get("amount")) : 0;
		int most = deal.optInt("oncemax") > 0 ? Math.min(deal.optInt("oncemax"), deal.optInt("surplus")) : deal.optInt("surplus");
		// The least is oncemin, but never under 1.
		if (amount < Math.max(1, deal.optInt("oncemin")) || amount > most) {
			throw new ApiError("amount.invalid");
		}
		double total = deal.getDouble("price") * amount;
		// Example: price 10, amount 3 and one option with price_moves 2 give 36 when binding (2
		// per unit) or 32 when not. An enabled cut of 1 then takes off 3. An option listed twice
		// counts twice, and unknown pairs add nothing.
		for (String chosen : params.getOrDefault("attrs", "").split("\\|")) {
			JSONArray entity = deal.optJSONArray("entity");
			for (int i = 0; entity != null && i < entity.length(); i++) {
				JSONArray options = entity.getJSONObject(i).getJSONArray("attrs");
				for (int j = 0; j < options.length(); j++) {
					JSONObject option = options.getJSONObject(j);
					if (chosen.equals(entity.getJSONObject(i).getString("id") + ":" + option.getString("id"))) {
						total += option.getDouble("price_moves") * (option.getBoolean("binding") ? amount : 1);
					}
				}
			}
		}
		JSONArray cuts = deal.has("cuts") ? deal.getJSONObject("cuts").getJSONArray("cuts") : new JSONArray();
		for (int i = 0; i < cuts.length(); i++) {
			// Only an enabled cut whose flag equals the cuts parameter applies.
			if (cuts.getJSONObject(i).getString("flag").equals(params.get("cuts")) && cuts.getJSONObject(i).getBoolean("enable")) {
				total -= cuts.getJSONObject(i).getDouble("cut") * amount;
			}
		}
		return total;
	}

	private JSONObject favorite(JSONObject user, JSONObject deal) throws JSONException {
		for (int i = 0; i < seed.getJSONArray("favorites").length(); i++) {
			JSONObject favorite = seed.getJSONArray("favorites").getJSONObject(i);
			if (favorite.getString("uid").equals(user.getString("id")) && favorite.getString("pid").equals(deal.getString("id"))) {
				return favorite;
			}
		}
		return null;
	}

	/** The user's cart line of the deal; null when there is none. */
	private JSONObject cartLine(JSONObject user, String pid) throws JSONException {
		for (int i = 0; i < seed.getJSONArray("carts").length(); i++) {
			JSONObject line = seed.getJSONArray("carts").getJSONObject(i);
			if (line.getString("uid").equals(user.getString("id")) && line.getString("pid").equals(pid)) {
				return line;
			}
		}
		return null;
	}

	/**
	 * One order of the cart lines given as params[i][product], params[i][amount] and
	 * params[i][attrs][attrId]; each line is totalled as a single-deal order, and the cart empties.
	 */
	private JSONObject settle(JSONObject user, Map<String, String> params) throws JSONException, ApiError {
		double total = 0;
		// Lines are read from index 0 up to the first missing one.
		for (int i = 0; params.containsKey("params[" + i + "][product]"); i++) {
			String prefix = "params[" + i + "]";
			StringBuilder attrs = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				// params[0][attrs][7]=21 becomes "7:21|". The 8 skips "[attrs][", and the last
				// character dropped is the closing bracket.
				if (param.getKey().startsWith(prefix + "[attrs][")) {
					attrs.append(param.getKey().substring(prefix.length() + 8, param.getKey().length() - 1)).append(':').append(param.getValue()).append('|');
				}
			}
			Map<String, String> one = new HashMap<String, String>();
			one.put("product", params.get(prefix + "[product]"));
			one.put("amount", params.get(prefix + "[amount]"));
			one.put("attrs", attrs.toString());
			total += total(one);
		}
		// No lines, or lines totalling zero, count as an empty cart.
		if (total == 0) {
			throw new ApiError("cart.missing");
		}
		// The cart empties only after every line has passed total. It is walked backwards so a
		// removal does not shift unread rows. All the user's lines go, listed or not.
		for (int i = seed.getJSONArray("carts").length() - 1; i >= 0; i--) {
			if (seed.getJSONArray("carts").getJSONObject(i).getString("uid").equals(user.getString("id"))) {
				seed.getJSONArray("carts").remove(i);
			}
		}
		return addOrder(user.getString("id"), String.format("%.2f", total), "cart", "");
	}

	/** A new unpaid order of the user; the product, if any, is a deal id. */
	public synchronized JSONObject addOrder(String uid, String total, String type, String productId) throws JSONException {
		JSONArray orders = seed.getJSONArray("orders");
		// The id follows the last row, not the largest; the first order gets 1000001.
		long id = orders.length() == 0 ? 1000001 : orders.getJSONObject(orders.length() - 1).getLong("orderid") + 1;
		JSONObject order = new JSONObject().put("orderid", String.valueOf(id)).put("userid", uid)
				.put("productid", productId).put("productnum", "1").put("buytime", String.valueOf(System.currentTimeMillis() / 1000))
				.put("paytype", "").put("pay", "0").put("paytime", "").put("status", "WAIT_BUYER_PAY").put("totalprice", total)
				.put("productprice", total).put("paymoney", "0").put("type", type).put("yungou_numbers", "0");
		orders.put(order);
		return order;
	}

	/** Marks the order paid in full; a paid recharge goes to the user's balance. Payments never complete by themselves. */
	public synchronized void markPaid(String orderId) throws JSONException {
		JSONObject order = find("orders", "orderid", orderId);
		// paymoney becomes the total. A recharge finishes at once; other orders wait for shipping.
		order.put("pay", "1").put("paymoney", order.getString("totalprice")).put("paytime", String.valueOf(System.currentTimeMillis() / 1000))
				.put("status", order.getString("type").equals("recharge") ? "TRADE_FINISHED" : "WAIT_SELLER_SEND_GOODS");
		if (order.getString("type").equals("recharge")) {
			JSONObject user = find("users", "id", order.getString("userid"));
			user.put("money", String.format("%.2f", Double.parseDouble(user.getString("money")) + order.getDouble("totalprice")));
		}
	}

	/** The user's order with the id. */
	private JSONObject order(JSONObject user, String orderId) throws JSONException, ApiError {
		JSONObject order = find("orders", "orderid", orderId);
		// Another user's order also answers as missing.
		if (order == null || !order.getString("userid").equals(signedIn(user).getString("id"))) {
			throw new ApiError("order.missing");
		}
		return order;
	}

	/** A draw of the lottery or red packet game: "unopen" while closed, else a prize by its chance. */
	private JSONObject draw(JSONObject user, JSONObject game, boolean store) throws JSONException, ApiError {
		String uid = signedIn(user).getString("id");
		// The number has eight digits, from 10000000 to 99999999.
		JSONObject draw = new JSONObject().put("uid", uid).put("phone", user.getString("phone")).put("username", user.getString("name"))
				.put("number", String.valueOf(10000000 + random.nextInt(90000000))).put("result", "ok")
				.put("prize_status", "unprize").put("prize_amount", "0").put("prize_name", "").put("prize_money", "0");
		if (!game.getBoolean("open")) {
			return draw.put("prize_status", "unopen");
		}
		// chance is the winning probability, from 0 to 1.
		if (random.nextDouble() < game.getDouble("chance")) {
			if (game.has("prizes")) {
				JSONObject prize = game.getJSONArray("prizes").getJSONObject(random.nextInt(game.getJSONArray("prizes").length()));
				draw.put("prize_status", "prize").put("pid", prize.get("pid")).put("prize_amount", prize.get("amount"))
						.put("prize_name", prize.get("name")).put("prize_money", prize.get("money"));
				String today = java.time.LocalDate.now().toString();
				// A prize becomes an unused voucher, numbered as the draw and valid for 30 days.
				seed.getJSONArray("vouchers").put(new JSONObject().put("number", draw.get("number")).put("userid", uid)
						.put("productid", prize.get("productid")).put("orderid", "").put("name", prize.get("name")).put("flag", "未使用")
						.put("buytime", today).put("begintime", today).put("overtime", java.time.LocalDate.now().plusDays(30).toString()).put("img", ""));
			} else {
				// A red packet is between 0.01 and max, rounded to hundredths, and is added to the
				// balance.
				String money = String.format("%.2f", 0.01 + random.nextDouble() * (game.getDouble("max") - 0.01));
				user.put("money", String.format("%.2f", Double.parseDouble(user.getString("money")) + Double.parseDouble(money)));
				draw.put("prize_status", "prize").put("prize_amount", "1").put("prize_name", "红包").put("prize_money", money);
			}
		}
		// Only stored draws count for /prize/presult and prizesnum.
		if (store) {
			seed.getJSONArray("draws").put(draw);
		}
		return draw;
	}

	private static JSONObject member(JSONObject yungou, String key, String value) throws JSONException {
		JSONArray members = yungou.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (members.getJSONObject(i).getString(key).equals(value)) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject signedIn(JSONObject user) throws ApiError {
		if (user == null) {
			throw new ApiError("login.required");
		}
		return user;
	}

	private JSONObject addUser(String name, String password, String email, String phone) throws JSONException {
		JSONObject user = new JSONObject().put("id", nextId("users")).put("name", name).put("password", password).put("email", email)
				.put("phone", phone).put("qq", "").put("money", "0.00").put("scores", "0").put("role_id", "1")
				.put("role_type", "member").put("level", 1).put("lotteryphone", phone);
		seed.getJSONArray("users").put(user);
		return user;
	}

	/** One more than the largest id of the table. */
	private int nextId(String table) throws JSONException {
		// An empty table gives 1; ids are read as ints.
		JSONArray rows = seed.getJSONArray(table);
		int id = 0;
		for (int i = 0; i < rows.length(); i++) {
			id = Math.max(id, rows.getJSONObject(i).getInt("id"));
		}
		return id + 1;
	}

	/** The rows of the table whose key has the value. */
	private JSONArray rows(String table, String key, String value) throws JSONException {
		JSONArray all = seed.getJSONArray(table);
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			// optString turns a missing key into "", so a value of "" matches rows without the
			// key.
			if (all.getJSONObject(i).optString(key).equals(value)) {
				rows.put(all.getJSONObject(i));
			}
		}
		return rows;
	}

	/** How many of the user's rows of the table have the value in the field. */
	private int count(String table, String key, String uid, String field, String value) throws JSONException {
		JSONArray rows = rows(table, key, uid);
		int count = 0;
		for (int i = 0; i < rows.length(); i++) {
			count += rows.getJSONObject(i).optString(field).equals(value) ? 1 : 0;
		}
		return count;
	}

	private void remove(String table, JSONObject row) throws JSONException {
		JSONArray rows = seed.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			// Rows are matched by identity, so row must be the stored object, not a copy.
			if (rows.getJSONObject(i) == row) {
				rows.remove(i);
				return;
			}
		}
	}

	/** The page of the rows that the page and perpage parameters ask for (1 and 10 by default), with its count. */
	private static JSONObject page(JSONArray rows, Map<String, String> params) throws JSONException {
		// Example: page 3 with perpage 10 over 25 rows gives rows 20 to 24 and pageall 3. A page
		// past the end gives an empty list.
		int perPage = Integer.parseInt(params.getOrDefault("perpage", "10"));
		int pageNow = Integer.parseInt(params.getOrDefault("page", "1"));
		JSONArray list = new JSONArray();
		for (int i = (pageNow - 1) * perPage; i < Math.min(rows.length(), pageNow * perPage); i++) {
			list.put(rows.get(i));
		}
		int pageAll = (rows.length() + perPage - 1) / perPage;
		JSONObject count = new JSONObject().put("total", rows.length()).put("perpage", perPage).put("pageall", pageAll)
				.put("pagenow", pageNow).put("paged", pageAll > 1);
		return new JSONObject().put("list", list).put("count", count);
	}

	/** The first row of the table whose key has the value, as text; null when none has. */
	private JSONObject find(String table, String key, String value) throws JSONException {
		JSONArray rows = seed.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			// A null or empty value never matches any row.
			if (value != null && !value.isEmpty() && rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	/** The categories under parent, each with its deal counts and its own children as sublogs. */
	private JSONArray categories(String parent) throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray all = seed.getJSONArray("categories");
		for (int i = 0; i < all.length(); i++) {
			JSONObject category = all.getJSONObject(i);
			// parent is text; "0" marks a top category.
			if (!category.getString("parent").equals(parent)) {
				continue;
			}
			// Only deals placed directly in the category are counted.
			String count = String.valueOf(rows("deals", "category", category.getString("id")).length());
			JSONObject entry = new JSONObject(category.toString()).put("oslcount", count).put("procount", count);
			JSONArray children = categories(category.getString("id"));
			if (children.length() > 0) {
				entry.put("sublogs", children);
			}
			list.put(entry);
		}
		return list;
	}

	/**
	 * The deals of the city (the first one when none is chosen), of the category or a child of it
	 * and of the area; category and area "0" are all of them.
	 */
	private JSONArray deals(JSONObject user, Map<String, String> params) throws JSONException, ApiError {
		String city = city(params.get("city")).getString("cityid");
		String category = params.getOrDefault("category", "0");
		String area = params.getOrDefault("area", "0");
		JSONArray deals = new JSONArray();
		for (int i = 0; i < seed.getJSONArray("deals").length(); i++) {
			JSONObject deal = seed.getJSONArray("deals").getJSONObject(i);
			JSONObject own = find("categories", "id", deal.getString("category"));
			// A deal matches its own category or that category's parent; a grandparent does not
			// catch it.
			if (deal.getString("city").equals(city) && (category.equals("0") || deal.getString("category").equals(category) || own != null && own.getString("parent").equals(category))
					&& (area.equals("0") || area.equals(deal.optString("city_place_region")))) {
				deals.put(product(user, deal.getString("id")));
			}
		}
		return deals;
	}

	/** The rows in the order of the field's number, the largest first when desc. */
	private static JSONArray sorted(JSONArray rows, String field, boolean desc) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
		// A missing or non-number field sorts as 0. List.sort is stable, so ties keep seed order.
		Comparator<JSONObject> order = Comparator.comparingDouble(row -> row.optDouble(field, 0));
		list.sort(desc ? order.reversed() : order);
		return new JSONArray(list);
	}

	/** The distance in metres between two points on the earth. */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		// Haversine on a sphere of radius 6371 km: 0.01 degree of latitude is about 1112 m.
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}

	/** The city with the id, or the first one when no city is chosen. */
	private JSONObject city(String id) throws JSONException, ApiError {
		JSONArray cities = seed.getJSONArray("cities");
		for (int i = 0; i < cities.length(); i++) {
			// With no id the first city answers. An unknown id, or an empty city table, gives
			// city.missing.
			if (id == null || id.isEmpty() || cities.getJSONObject(i).getString("cityid").equals(id)) {
				return cities.getJSONObject(i);
			}
		}
		throw new ApiError("city.missing");
	}
}
