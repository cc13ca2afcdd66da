// Stand-in for the offer (ad wall) server that com.ads talks to: ad list, task list, balance,
// award/spend, done-task reports, small parameters, ad images and app downloads, from offers.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class OfferServer {

    private HttpServer server;
    private String base;
    private JSONObject data;
    private final Map<String, Long> balances = new HashMap<>();
    private final Map<String, Set<String>> installed = new HashMap<>();
    private final Map<String, Set<String>> done = new HashMap<>();
    private volatile boolean empty;
    private volatile String errorMessage;
    private volatile boolean broken;

    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::handle);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            try (InputStream in = OfferServer.class.getResourceAsStream("/standin/offers.json")) {
                data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            return server.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return base;
    }

    /** The ad and task lists come back with no offers. */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    /** Every api request is answered {"error_msg": message}; null turns this off. */
    public void setError(String message) {
        this.errorMessage = message;
    }

    /** Every api request is answered with HTTP 500 and no body. */
    public void setBroken(boolean broken) {
        this.broken = broken;
    }

    public synchronized long balance(String deviceId) {
        Long balance = balances.get(deviceId);
        return balance == null ? 0 : balance;
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 16; x++) {
                    for (int y = 0; y < 16; y++) {
                        image.setRGB(x, y, path.hashCode() & 0xffffff);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            if (path.startsWith("/apk/")) {
                send(ex, 200, "application/vnd.android.package-archive", ("stand-in app " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/api/adlist/")) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            if (broken) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            JSONObject answer;
            if (errorMessage != null) {
                answer = new JSONObject().put("error_msg", errorMessage);
            } else {
                answer = answer(path.substring("/api/adlist/".length()), q, q.getOrDefault("device_id", ""));
            }
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private JSONObject answer(String name, Map<String, String> q, String device) throws Exception {
        switch (name) {
        case "list.php": {
            // setups lists the installed packages; empty means "as sent before"
            String setups = q.getOrDefault("setups", "");
            if (!setups.isEmpty()) {
                installed.put(device, new HashSet<>(Arrays.asList(setups.split(","))));
            }
            Set<String> have = installed.getOrDefault(device, new HashSet<>());
            JSONArray ads = data.getJSONArray("ads");
            int size = Integer.parseInt(q.getOrDefault("pagesize", "25"));
            int from = Integer.parseInt(q.getOrDefault("pn", "0")) * size;
            JSONArray offers = new JSONArray();
            for (int i = from; !empty && i < ads.length() && i < from + size; i++) {
                offers.put(wireAd(ads.getJSONObject(i), i, have));
            }
            return new JSONObject().put("offers", offers);
        }
        case "task.php": {
            JSONArray tasks = data.getJSONArray("tasks");
            JSONArray offers = new JSONArray();
            for (int i = 0; !empty && i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                if (!doneSet(device).contains(doneKey(task))) {
                    offers.put(wireTask(task, i));
                }
            }
            return new JSONObject().put("offers", offers);
        }
        case "user.php":
            return account(device).put("currency_name", data.getString("currency")).put("display", data.getString("display"));
        case "award.php":
            return change(device, Long.parseLong(q.get("give_point")));
        case "spend.php":
            return change(device, -Long.parseLong(q.get("spend_point")));
        case "active.php":
            return active(device, q);
        case "param.php": {
            String value = data.getJSONObject("params").optString(q.getOrDefault("p_key", ""), null);
            return value == null ? new JSONObject().put("status", "0") : new JSONObject().put("status", "1").put("p_value", value);
        }
        default:
            return null;
        }
    }

    private JSONObject account(String device) throws JSONException {
        return new JSONObject().put("status", "1").put("user_account", String.valueOf(balance(device)));
    }

    private JSONObject change(String device, long points) throws JSONException {
        if (balance(device) + points < 0) {
            return new JSONObject().put("status", "0").put("msg", data.getString("currency") + "不足");
        }
        balances.put(device, balance(device) + points);
        return account(device);
    }

    /** A downloaded ad (task_type -1) or a done task earns its points once (sign-in tasks once a day). */
    private JSONObject active(String device, Map<String, String> q) throws JSONException {
        JSONObject item = null;
        if ("-1".equals(q.get("task_type"))) {
            item = find(data.getJSONArray("ads"), "ad_id", q.get("ad_id"));
        } else {
            item = find(data.getJSONArray("tasks"), "task_id", q.get("task_id"));
        }
        if (item == null) {
            return new JSONObject().put("status", "0").put("msg", "任务不存在");
        }
        String key = item.has("task_id") ? doneKey(item) : "ad:" + item.getString("ad_id");
        if (!doneSet(device).add(key)) {
            return new JSONObject().put("status", "0").put("msg", "该任务已完成");
        }
        int points = item.getInt("number");
        change(device, points);
        return account(device).put("msg", "获得" + points + data.getString("currency"));
    }

    private JSONObject wireAd(JSONObject ad, int seq, Set<String> have) throws Exception {
        String pack = ad.getString("pack_name");
        JSONArray tasks = ad.getJSONArray("tasks");
        int total = ad.getInt("number");
        for (int i = 0; i < tasks.length(); i++) {
            total += tasks.getJSONObject(i).getInt("step_rmb");
        }
        JSONObject o = new JSONObject();
        for (String key : new String[] { "name", "size", "ver", "text", "description", "cate", "money", "share" }) {
            o.put(key, ad.getString(key));
        }
        o.put("download", download(ad, ad.getInt("number"), total, ad.getInt("active_time")));
        o.put("icon", base + "img/" + pack + ".png");
        o.put("number", ad.getInt("number"));
        o.put("total_number", total);
        o.put("seq", seq);
        o.put("all_down_count", ad.getLong("all_down_count"));
        o.put("share_number", ad.getInt("share_number"));
        o.put("task_count", tasks.length() == 0 ? -1 : tasks.length());
        if (tasks.length() > 0) {
            o.put("tasks", tasks);
        }
        JSONArray thumbnails = new JSONArray();
        for (int i = 0; i < ad.getInt("thumbnails"); i++) {
            thumbnails.put(base + "img/" + pack + "-" + i + ".png");
        }
        o.put("thumbnail", thumbnails);
        o.put("href", base + "detail.php?ad_id=" + ad.getString("ad_id") + "&setup_tips=" + enc(ad.getString("setup_tips")));
        o.put("notInstalled", !have.contains(pack));
        return o;
    }

    private JSONObject wireTask(JSONObject task, int seq) throws Exception {
        JSONObject ad = find(data.getJSONArray("ads"), "ad_id", task.getString("ad_id"));
        String type = task.getString("task_type");
        int days = task.getInt("due_in_days");
        String download = download(ad, task.getInt("number"), task.getInt("number"), task.getInt("active_time")) + "&task_type=" + type
                + "&param=" + task.getString("param") + "&task_id=" + task.getString("task_id");
        if (type.equals("1")) {
            download += "&date_diff=" + days;
        }
        JSONObject o = new JSONObject();
        o.put("name", ad.getString("name"));
        o.put("download", download);
        o.put("task_type", type);
        o.put("due_date", LocalDate.now().plusDays(days).toString());
        o.put("date_diff", days);
        o.put("text", task.getString("text"));
        o.put("task_id", task.getString("task_id"));
        o.put("icon", base + "img/" + ad.getString("pack_name") + ".png");
        o.put("size", ad.getString("size"));
        o.put("ver", ad.getString("ver"));
        o.put("ad_id", ad.getString("ad_id"));
        o.put("number", task.getInt("number"));
        o.put("seq", seq);
        o.put("cate", ad.getString("cate"));
        o.put("param", task.getString("param"));
        return o;
    }

    /** The query (relative to api/adlist/) the app reads the app's details from. */
    private String download(JSONObject ad, int number, int total, int activeTime) throws Exception {
        String pack = ad.getString("pack_name");
        return "down.php?ad_id=" + ad.getString("ad_id") + "&ad_name=" + enc(ad.getString("name")) + "&pack_name=" + pack
                + "&down=" + enc(base + "apk/" + pack + ".apk") + "&add_kj=0&active_time=" + activeTime
                + "&ad_size=" + enc(ad.getString("size")) + "&setup_tips=" + enc(ad.getString("setup_tips"))
                + "&befour_tips=00&cate=" + enc(ad.getString("cate")) + "&number=" + number + "&total_number=" + total;
    }

    private String doneKey(JSONObject task) throws JSONException {
        String key = "task:" + task.getString("task_id");
        return task.getString("task_type").equals("0") ? key + ":" + LocalDate.now() : key;
    }

    private Set<String> doneSet(String device) {
        return done.computeIfAbsent(device, d -> new HashSet<>());
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString(key).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
