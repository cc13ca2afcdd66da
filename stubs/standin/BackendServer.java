package standin;

// Stand-in for the app's backend server that ServerApi talks to (details in the class comment).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (ServerApi's base address): members per device id with phone
 * binding, daily sign-in and point records; update check; IP echo; speed-test file; WLAN accounts
 * and sessions (keep-alive, logout reasons, uploaded journals); pay list and offer platforms from
 * backend.json; a plain page at the base address (the website). Plain HTTP on 127.0.0.1.
 */
public class BackendServer {

	/** The website the discovery page's entry opens: the base address itself. */
	private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>WiFi助手</title></head>"
			+ "<body><h1>WiFi助手</h1><p>免费WiFi，一键连接。</p></body></html>";

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private final JSONObject data;
	private HttpServer server;
	private ExecutorService executor;

	private final Map<String, JSONObject> members = new HashMap<>();
	private final Map<String, List<JSONObject>> records = new HashMap<>();
	private final Map<String, LocalDate> signIns = new HashMap<>();
	private final Map<Integer, Session> sessions = new HashMap<>();
	private final List<String[]> logouts = new ArrayList<>();
	private final List<JSONObject> journals = new ArrayList<>();
	private int nextJournal = 1;
	private int nextTid = 1000;

	private Clock clock = Clock.systemDefaultZone();
	private int versionCode;
	private String versionName;
	private int speedSize;
	private int speedRate;
	private String wupHost;
	private int wupPort;

	private static class Session {
		int sid;
		int alive;
		boolean open = true;
		boolean kicked;
	}

	public BackendServer() {
		try (InputStream in = BackendServer.class.getResourceAsStream("/standin/backend.json")) {
			data = new JSONObject(new String(readAll(in), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException("backend.json", e);
		}
		JSONObject version = data.optJSONObject("version");
		versionCode = version.optInt("code");
		versionName = version.optString("name");
		JSONObject speed = data.optJSONObject("speed");
		speedSize = speed.optInt("size");
		speedRate = speed.optInt("rate");
	}

	public int start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-standin");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/surfing/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/surfing/";
	}

	// ---- settings and hooks for tests

	public synchronized void setWupAddress(String host, int port) {
		wupHost = host;
		wupPort = port;
	}

	/** The version the update check offers. */
	public synchronized void setVersion(int code, String name) {
		versionCode = code;
		versionName = name;
	}

	/**
	 * Size of the speed-test file (-1: none, answered 404) and the rate it is sent at (bytes per
	 * second, 0 = unthrottled).
	 */
	public synchronized void setSpeedFile(int size, int bytesPerSecond) {
		speedSize = size;
		speedRate = bytesPerSecond;
	}

	/** The clock that dates sign-ins and records. */
	public synchronized void setClock(Clock clock) {
		this.clock = clock;
	}

	public synchronized boolean isSessionOpen(int journalId) {
		Session s = sessions.get(journalId);
		return s != null && s.open;
	}

	/** Marks an open session kicked: its next keep-alive answers "off". */
	public synchronized void kick(int journalId) {
		Session s = sessions.get(journalId);
		if (s != null && s.open) {
			s.kicked = true;
		}
	}

	/** Times later sessions get (ms): the WUP wait and the keep-alive interval. */
	public synchronized void setSessionTimes(int timeout, int alive) {
		try {
			data.optJSONObject("session").put("timeout", timeout).put("alive", alive);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int aliveCount(int journalId) {
		Session s = sessions.get(journalId);
		return s == null ? 0 : s.alive;
	}

	/** Logout reports as {journal id, reason}, in arrival order. */
	public synchronized List<String[]> logouts() {
		return new ArrayList<>(logouts);
	}

	/** Journals uploaded with account requests, in arrival order. */
	public synchronized List<JSONObject> uploadedJournals() {
		return new ArrayList<>(journals);
	}

	/** {username, password} of every WLAN account it hands out. */
	public List<String[]> wlanAccounts() {
		List<String[]> result = new ArrayList<>();
		JSONObject accounts = data.optJSONObject("accounts");
		for (Iterator<String> it = accounts.keys(); it.hasNext();) {
			JSONArray list = accounts.optJSONArray(it.next());
			for (int i = 0; i < list.length(); i++) {
				JSONObject a = list.optJSONObject(i);
				result.add(new String[] {a.optString("username"), a.optString("password")});
			}
		}
		return result;
	}

	// ---- HTTP

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/surfing/".length());
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			if (path.isEmpty()) {
				send(exchange, 200, PAGE, "text/html; charset=utf-8");
				return;
			}
			if (path.equals("speed/file")) {
				sendFile(exchange);
				return;
			}
			JSONObject body = new JSONObject();
			if ("POST".equals(exchange.getRequestMethod())) {
				String text = new String(readAll(exchange.getRequestBody()), "UTF-8");
				if (!text.isEmpty()) {
					body = new JSONObject(text);
				}
			}
			String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
			JSONObject answer = answer(path, query, body, caller);
			if (answer == null) {
				send(exchange, 404, "{}");
			} else {
				send(exchange, 200, answer.toString());
			}
		} catch (JSONException | RuntimeException e) {
			send(exchange, 400, "{}");
		}
	}

	private synchronized JSONObject answer(String path, Map<String, String> query, JSONObject body, String caller)
			throws JSONException {
		String device = body.optString("device", query.get("device"));
		switch (path) {
			case "ip":
				return new JSONObject().put("ip", caller);
			case "update":
				return update(Integer.parseInt(query.get("versionCode")));
			case "speed":
				return new JSONObject().put("url", baseUrl() + "speed/file");
			case "pay/list":
				return new JSONObject().put("items", data.optJSONArray("pay"));
			case "offers":
				return new JSONObject().put("ads", data.optJSONArray("offers"));
			case "member/scores":
				List<JSONObject> list = records.get(device);
				return new JSONObject().put("records", new JSONArray(list == null ? new ArrayList<>() : list));
			case "member":
				return status(1, "", member(device));
			case "member/phone":
				return bindPhone(device, body.optString("phone").trim());
			case "member/unbind":
				return unbind(device);
			case "member/signin":
				return signIn(device, body.optString("model"));
			case "wlan/account":
				return account(device, body);
			case "wlan/login":
				return login(body.optInt("journal"), body.optInt("sid"), caller);
			case "wlan/alive":
				return alive(body.optInt("journal"));
			case "wlan/logout":
				Session s = sessions.get(body.optInt("journal"));
				if (s != null) {
					s.open = false;
				}
				logouts.add(new String[] {String.valueOf(body.optInt("journal")), body.optString("reason")});
				return new JSONObject().put("status", 1);
			default:
				return null;
		}
	}

	private JSONObject update(int callerCode) throws JSONException {
		if (versionCode <= callerCode) {
			return new JSONObject().put("update", 0);
		}
		JSONObject version = data.optJSONObject("version");
		return new JSONObject().put("update", 1)
				.put("url", baseUrl() + version.optString("path"))
				.put("title", version.optString("title"))
				.put("version", versionName)
				.put("description", version.optString("description"));
	}

	/** The device's member, created on first contact. */
	private JSONObject member(String device) throws JSONException {
		JSONObject m = members.get(device);
		if (m == null) {
			m = new JSONObject().put("score", 0).put("experience", 0).put("tid", nextTid++)
					.put("type", data.optJSONObject("member").optInt("type")).put("updated", now());
			members.put(device, m);
		}
		return m;
	}

	private JSONObject bindPhone(String device, String phone) throws JSONException {
		JSONObject m = member(device);
		if (phone.isEmpty()) {
			return status(0, "请输入手机号码", m);
		}
		m.put("phone", phone).put("updated", now());
		return status(1, "登录成功", m);
	}

	private JSONObject unbind(String device) throws JSONException {
		JSONObject m = member(device);
		if (m.isNull("phone")) {
			return status(0, "未登录", m);
		}
		m.remove("phone");
		m.put("updated", now());
		return status(1, "已注销", m);
	}

	/** One sign-in per member and day; each adds points, experience and a record. */
	private JSONObject signIn(String device, String model) throws JSONException {
		JSONObject m = member(device);
		LocalDate today = LocalDate.now(clock);
		if (today.equals(signIns.get(device))) {
			return status(0, "今天已经签到过了", m);
		}
		signIns.put(device, today);
		JSONObject rule = data.optJSONObject("signin");
		int points = rule.optInt("points");
		int score = m.optInt("score") + points;
		m.put("score", score).put("experience", m.optInt("experience") + rule.optInt("experience")).put("updated", now());
		JSONObject record = new JSONObject().put("detail", rule.optString("detail")).put("point", "+" + points)
				.put("balance", String.valueOf(score)).put("type", rule.optString("type"))
				.put("datetime", now()).put("model", model);
		List<JSONObject> list = records.get(device);
		if (list == null) {
			list = new ArrayList<>();
			records.put(device, list);
		}
		list.add(0, record);
		return status(1, "签到成功，获得" + points + "积分", m);
	}

	/**
	 * Records the uploaded journals and hands out the carrier's accounts that no open session is
	 * logged in with; with at least one, a session opens.
	 */
	private JSONObject account(String device, JSONObject body) throws JSONException {
		JSONArray uploads = body.optJSONArray("journals");
		for (int i = 0; uploads != null && i < uploads.length(); i++) {
			journals.add(uploads.getJSONObject(i));
		}
		String carrier = body.optString("carrier");
		JSONArray given = new JSONArray();
		JSONArray all = data.optJSONObject("accounts").optJSONArray(carrier);
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (!inUse(a.optInt("id"))) {
				given.put(a);
			}
		}
		JSONObject answer = new JSONObject().put("member", member(device)).put("accounts", given);
		if (given.length() == 0) {
			return answer.put("journal", 0).put("message", all == null ? "该热点暂不支持" : "暂无可用账号");
		}
		int journal = nextJournal++;
		sessions.put(journal, new Session());
		JSONObject session = data.optJSONObject("session");
		answer.put("journal", journal).put("timeout", session.optInt("timeout")).put("delay", session.optInt("delay"));
		if (wupHost != null) {
			answer.put("host", wupHost).put("port", wupPort);
		}
		return answer;
	}

	private boolean inUse(int sid) {
		for (Session s : sessions.values()) {
			if (s.open && s.sid == sid) {
				return true;
			}
		}
		return false;
	}

	private JSONObject login(int journal, int sid, String caller) throws JSONException {
		Session s = sessions.get(journal);
		if (s == null || !s.open) {
			return null;
		}
		if (sid != 0) {
			s.sid = sid;
		}
		return new JSONObject().put("journal", journal).put("ip", caller)
				.put("alive", data.optJSONObject("session").optInt("alive"));
	}

	/** ok while open, off once for a kicked session (which then closes), -1 for an unknown or closed one. */
	private JSONObject alive(int journal) throws JSONException {
		Session s = sessions.get(journal);
		if (s == null || !s.open) {
			return new JSONObject().put("result", -1);
		}
		s.alive++;
		if (s.kicked) {
			s.open = false;
			return new JSONObject().put("result", 0).put("command", "off");
		}
		return new JSONObject().put("result", 0).put("command", "ok");
	}

	private JSONObject status(int status, String msg, JSONObject member) throws JSONException {
		return new JSONObject().put("status", status).put("msg", msg).put("member", member);
	}

	private String now() {
		return LocalDateTime.now(clock).format(TIME);
	}

	private void sendFile(HttpExchange exchange) throws IOException {
		int size;
		int rate;
		synchronized (this) {
			size = speedSize;
			rate = speedRate;
		}
		if (size < 0) {
			send(exchange, 404, "{}");
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(200, size);
		byte[] chunk = new byte[8192];
		long start = System.currentTimeMillis();
		try (OutputStream out = exchange.getResponseBody()) {
			for (int sent = 0; sent < size;) {
				int n = Math.min(chunk.length, size - sent);
				out.write(chunk, 0, n);
				sent += n;
				if (rate > 0) {
					long due = start + sent * 1000L / rate;
					long wait = due - System.currentTimeMillis();
					if (wait > 0) {
						Thread.sleep(wait);
					}
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		send(exchange, code, text, "application/json; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return bytes.toByteArray();
	}
}
