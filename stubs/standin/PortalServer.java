package standin;

// Stand-in for a carrier's captive portal, reached as an HTTP proxy (details in the class comment).

import com.torvavel.wfmx.wlan.agent.portal.PortalAgent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for a carrier's captive portal, reached as the HTTP proxy PortalAgent is pointed at
 * (requests carry the absolute addresses the code names). The IP-check address redirects to the
 * portal's login page until the client logs in, then answers the client's IP; the page's
 * "loginform" posts USER/PWD (CMCC) or username/password (ChinaNet, ChinaUnicom) to the portal,
 * which answers a "cmcccs|login_res|code|ip|msg" script (and, on success, the form to log out
 * with); actiontype LOGOUT ends the session.
 */
public class PortalServer {

	private static final String PORTAL = "http://221.176.1.140/portal";

	private HttpServer server;
	private ExecutorService executor;

	private final Map<String, String> accounts = new HashMap<>();
	// client IP -> user logged in from it
	private final Map<String, String> sessions = new HashMap<>();
	private String foreignAction;

	public int start() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal-standin");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public synchronized void addAccount(String user, String pwd) {
		accounts.put(user, pwd);
	}

	/** The login form posts to this address outside the carrier's portal (null: to the portal). */
	public synchronized void setForeignAction(String action) {
		foreignAction = action;
	}

	public synchronized boolean isLoggedIn(String user) {
		return sessions.containsValue(user);
	}

	/** Ends every session and posts forms to the portal again. */
	public synchronized void reset() {
		sessions.clear();
		foreignAction = null;
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String target = "http://" + host + uri.getPath();
		String client = exchange.getRemoteAddress().getAddress().getHostAddress();
		Map<String, String> form = "POST".equals(exchange.getRequestMethod())
				? parseForm(new String(readAll(exchange.getRequestBody()), "ISO-8859-1")) : new HashMap<>();
		synchronized (this) {
			if (target.equals(PortalAgent.IP_CHECK_URL)) {
				if (sessions.containsKey(client)) {
					send(exchange, 200, client);
				} else {
					exchange.getResponseHeaders().set("Location", PORTAL + "?wlanuserip=" + client);
					send(exchange, 302, "");
				}
			} else if (target.equals(PORTAL)) {
				send(exchange, 200, page("", loginForm(client, foreignAction != null ? foreignAction : PORTAL + "/login", "LOGIN", "")));
			} else if (target.equals(PORTAL + "/login")) {
				send(exchange, 200, post(client, form));
			} else {
				send(exchange, 404, "");
			}
		}
	}

	private String post(String client, Map<String, String> form) {
		if ("LOGOUT".equalsIgnoreCase(form.get("actiontype"))) {
			String user = sessions.remove(client);
			return page(script("offline_res", user == null ? 1 : 0, client, user == null ? "not online" : "bye"), "");
		}
		// CMCC's agent posts USER/PWD, the ChinaNet and ChinaUnicom agents username/password
		boolean cmcc = form.containsKey("USER");
		String user = form.get(cmcc ? "USER" : "username");
		String pwd = accounts.get(user);
		if (pwd == null || !pwd.equals(form.get(cmcc ? "PWD" : "password"))) {
			return page(script("login_res", 1, client, "wrong user or password"), "");
		}
		sessions.put(client, user);
		return page(script("login_res", 0, client, "success"), loginForm(client, PORTAL + "/login", "LOGOUT", user));
	}

	private static String script(String kind, int code, String ip, String msg) {
		return "<script type=\"text/javascript\">var result = 'cmcccs|" + kind + "|" + code + "|" + ip + "|" + msg
				+ "';</script>";
	}

	// every field carries a value; USER/PWD are added by the client
	private static String loginForm(String client, String action, String actionType, String user) {
		return "<form name=\"loginform\" method=\"post\" action=\"" + action + "\">"
				+ "<input type=\"hidden\" name=\"wlanuserip\" value=\"" + client + "\">"
				+ "<input type=\"hidden\" name=\"wlanacname\" value=\"standin-ac\">"
				+ "<input type=\"hidden\" name=\"actiontype\" value=\"" + actionType + "\">"
				+ (user.isEmpty() ? "" : "<input type=\"hidden\" name=\"USER\" value=\"" + user + "\">")
				+ "</form>";
	}

	private static String page(String script, String form) {
		return "<html><head><title>WLAN</title></head><body>" + script + form + "</body></html>";
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "GBK"), URLDecoder.decode(pair.substring(eq + 1), "GBK"));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
