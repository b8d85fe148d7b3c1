package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SDK's account and pay server (the API that com.belnovo.overseas.sdk.net.HttpUtil
 * addresses) and for the game shell's push schedule (POST /game/getPushInfo, read by PushService).
 * Accounts, sessions, orders and validation codes live in memory for the server's life; a "mail" is a
 * line in mailLog(). Replies are JSON (a refusal is {"error":{"message":"..."}}, status 400) or plain
 * HTML pages. JDK com.sun.net.httpserver only. main() listens on 127.0.0.1:8790 until killed.
 */
public class StubServer {

	static class Account {
		String name, password, email = "", code = "";
		int id;
	}

	static class Order {
		String orderNo, appId, appTradeNo, productId, amount, currency, uid;
	}

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private final List<String> mails = new ArrayList<>();
	private final List<String> questions = new ArrayList<>();
	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Account> openAccounts = new HashMap<>(); // platform:openid
	private final Map<String, Account> sessions = new HashMap<>(); // sid
	private final Map<String, Account> tokens = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>(); // app_id + " " + app_trade_no
	private final Map<String, Order> ordersByNo = new HashMap<>();
	private int nextId = 10001;

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not listen on port " + port, e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> mailLog() {
		return new ArrayList<>(mails);
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(8790);
		System.out.println("stub server listening on " + s.url());
		Thread.currentThread().join();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = params(ex);
			String path = ex.getRequestURI().getPath();
			switch (path) {
			case "/sdk/init": init(ex, p); break;
			case "/sdk/rest": rest(ex, p); break;
			case "/sdk/fanpage": json(ex, 200, obj("url", url() + "/page/fan")); break;
			case "/user/register": register(ex, p); break;
			case "/user/login": login(ex, p); break;
			case "/user/autologin": autoLogin(ex, p); break;
			case "/user/fastlogin": fastLogin(ex, p); break;
			case "/user/openlogin": openLogin(ex, p); break;
			case "/user/bindemail": bindEmail(ex, p); break;
			case "/user/revisepass": revisePass(ex, p); break;
			case "/user/validatecode": validateCode(ex, p); break;
			case "/user/resetpass": resetPass(ex, p); break;
			case "/pay/order": order(ex, p); break;
			case "/pay/center": payCenter(ex, p); break;
			case "/pay/web": webPay(ex, p); break;
			case "/service/faq": faq(ex, p); break;
			case "/service/question": question(ex, p); break;
			case "/page/fan": html(ex, 200, "Fan page", "<p>News, events and gifts for our players.</p>"
					+ "<p>" + accounts.size() + " players have joined so far.</p>"); break;
			case "/game/getPushInfo": pushInfo(ex, p); break;
			default:
				if (path.startsWith("/pay/order/")) {
					orderPage(ex, path.substring("/pay/order/".length()));
				} else {
					refuse(ex, 404, "No such page: " + path);
				}
			}
		} catch (RuntimeException e) {
			refuse(ex, 500, "Server error: " + e);
		} finally {
			ex.close();
		}
	}

	// ---- SDK keys and status

	private void init(HttpExchange ex, Map<String, String> p) throws IOException {
		String appId = p.get("app_id"), appKey = p.get("app_key");
		if (appId.isEmpty() || appKey.isEmpty()) {
			refuse(ex, 400, "The app id and app key are required.");
			return;
		}
		String seed = appId + "|" + appKey;
		json(ex, 200, obj("publicKey", hex(sha256("public|" + seed)).substring(0, 32),
				"secretKey", hex(sha256("secret|" + seed)).substring(0, 32),
				"gpKey", Base64.getEncoder().encodeToString(sha256("gp|" + seed))));
	}

	private void rest(HttpExchange ex, Map<String, String> p) throws IOException {
		if (p.get("app_id").isEmpty()) {
			refuse(ex, 400, "The app id is required.");
			return;
		}
		json(ex, 200, obj("app_id", p.get("app_id"), "sdk_id", p.get("sdk_id"),
				"accounts", String.valueOf(accounts.size()), "orders", String.valueOf(ordersByNo.size()),
				"time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	// ---- accounts

	private void register(HttpExchange ex, Map<String, String> p) throws IOException {
		String name = p.get("account"), password = p.get("password");
		if (name.isEmpty() || password.isEmpty()) {
			refuse(ex, 400, "An account name and a password are required.");
		} else if (!password.equals(p.get("repassword"))) {
			refuse(ex, 400, "The two passwords differ.");
		} else if (accounts.containsKey(name)) {
			refuse(ex, 400, "The account name " + name + " is already taken.");
		} else {
			json(ex, 200, signIn(newAccount(name, password), p, false));
		}
	}

	private void login(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			refuse(ex, 400, "There is no account " + p.get("account") + ".");
		} else if (!a.password.equals(p.get("password"))) {
			refuse(ex, 400, "Wrong password.");
		} else {
			json(ex, 200, signIn(a, p, false));
		}
	}

	private void autoLogin(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = sessions.get(p.get("sid"));
		if (a == null || !a.name.equals(p.get("account"))) {
			refuse(ex, 400, "The session has ended. Please sign in again.");
			return;
		}
		sessions.remove(p.get("sid"));
		json(ex, 200, signIn(a, p, false));
	}

	private void fastLogin(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = newAccount("guest" + nextId, newPassword());
		json(ex, 200, signIn(a, p, true));
	}

	private void openLogin(HttpExchange ex, Map<String, String> p) throws IOException {
		String platform = p.get("platform"), openid = p.get("openid");
		if (platform.isEmpty() || openid.isEmpty()) {
			refuse(ex, 400, "The platform and its user id are required.");
			return;
		}
		Account a = openAccounts.get(platform + ":" + openid);
		if (a == null) {
			a = newAccount(platform + "_" + openid, newPassword());
			openAccounts.put(platform + ":" + openid, a);
		}
		json(ex, 200, signIn(a, p, true));
	}

	private Account newAccount(String name, String password) {
		Account a = new Account();
		a.name = name;
		a.password = password;
		a.id = nextId++;
		accounts.put(name, a);
		return a;
	}

	// a new session: account, id, sid, token, code, state, app_id (and the password when asked)
	private String signIn(Account a, Map<String, String> p, boolean withPassword) {
		String sid = randomHex(16), token = randomHex(32);
		sessions.put(sid, a);
		tokens.put(token, a);
		List<String> kv = new ArrayList<>(List.of("account", a.name, "id", String.valueOf(a.id), "sid", sid,
				"token", token, "code", randomHex(8), "state", p.get("state"), "app_id", p.get("app_id")));
		if (withPassword) {
			kv.add("password");
			kv.add(a.password);
		}
		return obj(kv.toArray(new String[0]));
	}

	// the account whose sign-in token this is, or null
	private Account signedIn(Map<String, String> p) {
		Account a = tokens.get(p.get("token"));
		return a != null && a.name.equals(p.get("account")) ? a : null;
	}

	private void bindEmail(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = signedIn(p);
		String email = p.get("email");
		if (a == null) {
			refuse(ex, 400, "Please sign in again.");
		} else if (!email.contains("@")) {
			refuse(ex, 400, "The e-mail address is not valid.");
		} else {
			a.email = email;
			json(ex, 200, obj("message", "The e-mail address " + email + " is now bound to " + a.name + "."));
		}
	}

	private void revisePass(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = signedIn(p);
		if (a == null) {
			refuse(ex, 400, "Please sign in again.");
		} else if (!a.password.equals(p.get("old_password"))) {
			refuse(ex, 400, "The old password is wrong.");
		} else if (p.get("new_password").isEmpty()) {
			refuse(ex, 400, "The new password is empty.");
		} else {
			a.password = p.get("new_password");
			json(ex, 200, obj("message", "The password of " + a.name + " was changed."));
		}
	}

	private void validateCode(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			refuse(ex, 400, "There is no account " + p.get("account") + ".");
		} else if (a.email.isEmpty()) {
			refuse(ex, 400, "No e-mail address is bound to " + a.name + ".");
		} else {
			a.code = String.format("%06d", random.nextInt(1000000));
			mails.add("to=" + a.email + " account=" + a.name + " code=" + a.code);
			json(ex, 200, obj("message", "A validation code was sent to the e-mail address of " + a.name + "."));
		}
	}

	private void resetPass(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			refuse(ex, 400, "There is no account " + p.get("account") + ".");
		} else if (a.code.isEmpty() || !a.code.equals(p.get("code"))) {
			refuse(ex, 400, "Wrong validation code.");
		} else if (p.get("password").isEmpty()) {
			refuse(ex, 400, "The new password is empty.");
		} else {
			a.password = p.get("password");
			a.code = "";
			json(ex, 200, obj("message", "The password of " + a.name + " was reset."));
		}
	}

	// ---- orders and pay pages

	private void order(HttpExchange ex, Map<String, String> p) throws IOException {
		String key = p.get("app_id") + " " + p.get("app_trade_no");
		if (p.get("app_id").isEmpty() || p.get("app_trade_no").isEmpty() || p.get("product_id").isEmpty()) {
			refuse(ex, 400, "The app id, trade number and product are required.");
		} else if (orders.containsKey(key)) {
			refuse(ex, 400, "The trade number " + p.get("app_trade_no") + " was already used.");
		} else {
			Order o = new Order();
			o.orderNo = "BN" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (ordersByNo.size() + 1);
			o.appId = p.get("app_id");
			o.appTradeNo = p.get("app_trade_no");
			o.productId = p.get("product_id");
			o.amount = p.get("amount");
			o.currency = p.get("currency");
			o.uid = p.get("uid");
			orders.put(key, o);
			ordersByNo.put(o.orderNo, o);
			json(ex, 200, obj("order_no", o.orderNo, "product_id", o.productId, "app_trade_no", o.appTradeNo,
					"amount", o.amount, "currency", o.currency, "pay_state", "unpaid"));
		}
	}

	private void payCenter(HttpExchange ex, Map<String, String> p) throws IOException {
		Order o = orders.get(p.get("app_id") + " " + p.get("app_trade_no"));
		if (o == null) {
			html(ex, 404, "Pay centre", "<p>There is no order " + esc(p.get("app_trade_no")) + " of app "
					+ esc(p.get("app_id")) + ".</p>");
			return;
		}
		html(ex, 200, "Pay centre", "<p>Pay app: " + esc(p.get("pay_app_id")) + "</p>" + orderText(o)
				+ "<p><a href=\"/pay/order/" + o.orderNo + "#GOOGLEPAY=" + o.orderNo + "&product=" + esc(o.productId)
				+ "\">Google Pay</a></p>");
	}

	private void orderPage(HttpExchange ex, String orderNo) throws IOException {
		Order o = ordersByNo.get(orderNo);
		if (o == null) {
			html(ex, 404, "Order", "<p>There is no order " + esc(orderNo) + ".</p>");
		} else {
			html(ex, 200, "Order " + o.orderNo, orderText(o));
		}
	}

	private String orderText(Order o) {
		return "<p>Order " + o.orderNo + " (trade number " + esc(o.appTradeNo) + ")</p><p>Product: "
				+ esc(o.productId) + "</p><p>Amount: " + esc(o.amount) + " " + esc(o.currency)
				+ "</p><p>State: unpaid</p>";
	}

	private void webPay(HttpExchange ex, Map<String, String> p) throws IOException {
		Account a = accounts.get(p.get("account"));
		if (a == null) {
			html(ex, 404, "Web pay", "<p>There is no account " + esc(p.get("account")) + ".</p>");
			return;
		}
		int count = 0;
		for (Order o : ordersByNo.values()) {
			if (o.appId.equals(p.get("app_id")) && o.uid.equals(String.valueOf(a.id))) {
				count++;
			}
		}
		html(ex, 200, "Web pay", "<p>Account: " + esc(a.name) + " (id " + a.id + ")</p><p>App: "
				+ esc(p.get("app_id")) + "</p><p>Open orders: " + count + "</p>");
	}

	// ---- service pages

	private void faq(HttpExchange ex, Map<String, String> p) throws IOException {
		html(ex, 200, "FAQ", "<p>Game: " + esc(p.get("app_id")) + "</p>"
				+ "<h2>I forgot my password.</h2><p>Bind an e-mail address in the personal centre; a validation"
				+ " code for a new password is then sent to it.</p>"
				+ "<h2>Can I keep my guest account?</h2><p>Yes: its password was saved on this device.</p>");
	}

	private void question(HttpExchange ex, Map<String, String> p) throws IOException {
		if ("POST".equals(ex.getRequestMethod())) {
			questions.add(p.get("app_id") + " " + p.get("uid") + ": " + p.get("question"));
			html(ex, 200, "Question", "<p>Thank you. Your question number " + questions.size()
					+ " was received.</p>");
			return;
		}
		html(ex, 200, "Question", "<form method=\"post\" action=\"/service/question\">"
				+ "<input type=\"hidden\" name=\"app_id\" value=\"" + esc(p.get("app_id")) + "\">"
				+ "<input type=\"hidden\" name=\"uid\" value=\"" + esc(p.get("uid")) + "\">"
				+ "<textarea name=\"question\"></textarea><input type=\"submit\" value=\"Send\"></form>");
	}

	// ---- the shell's push schedule: the array for the game code in push-schedule.json

	private void pushInfo(HttpExchange ex, Map<String, String> p) throws IOException {
		String schedule;
		try (InputStream in = StubServer.class.getResourceAsStream("/push-schedule.json")) {
			schedule = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String entries = member(schedule, p.get("gameCode"));
		send(ex, 200, "application/json", entries == null ? "[]" : entries);
	}

	// the raw text of a member of the top-level JSON object, or null
	static String member(String json, String key) {
		int i = json.indexOf('{') + 1;
		while (true) {
			i = skipSpace(json, i);
			if (i >= json.length() || json.charAt(i) != '"') {
				return null;
			}
			int end = skipValue(json, i);
			String name = json.substring(i + 1, end - 1);
			i = skipSpace(json, skipSpace(json, end) + 1); // past ':'
			end = skipValue(json, i);
			if (name.equals(key)) {
				return json.substring(i, end);
			}
			i = skipSpace(json, end) + 1; // past ','
		}
	}

	private static int skipSpace(String s, int i) {
		while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
			i++;
		}
		return i;
	}

	// the index after the JSON value starting at i
	private static int skipValue(String s, int i) {
		int depth = 0;
		boolean inString = false;
		for (; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inString) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inString = false;
					if (depth == 0) {
						return i + 1;
					}
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{' || c == '[') {
				depth++;
			} else if (c == '}' || c == ']') {
				if (depth == 0) {
					return i;
				}
				if (--depth == 0) {
					return i + 1;
				}
			} else if (c == ',' && depth == 0) {
				return i;
			}
		}
		return i;
	}

	// ---- wire

	// the query's and the form body's parameters; a missing one reads as ""
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String v = super.get(key);
				return v == null ? "" : v;
			}
		};
		parse(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equals(ex.getRequestMethod())) {
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void parse(String form, Map<String, String> p) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	// {"k":"v",...} from names and values
	static String obj(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i == 0 ? "" : ",").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : (s == null ? "" : s).toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private void refuse(HttpExchange ex, int status, String message) throws IOException {
		send(ex, status, "application/json", "{\"error\":" + obj("message", message) + "}");
	}

	private void json(HttpExchange ex, int status, String body) throws IOException {
		send(ex, status, "application/json", body);
	}

	private void html(HttpExchange ex, int status, String title, String body) throws IOException {
		send(ex, status, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return hex(b);
	}

	private String newPassword() {
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
