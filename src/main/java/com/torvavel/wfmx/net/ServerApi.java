/*
 * Every backend URL is built by url from the current base address, and requests take one of two
 * paths. The async methods queue a JsonRequest subclass whose parse turns the answer into a result
 * type on Volley's worker thread before the listener runs. The *Sync methods call postSync over
 * HttpURLConnection on the caller's thread. Answers to memberRequest and getAccountSync go through
 * storeMember, which saves the member via MemberInfo and posts ActionEvent(1). The sync methods
 * log any exception and return null or nothing.
 */
package com.torvavel.wfmx.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.alib.Logger;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.torvavel.event.ActionEvent;
import com.torvavel.wfmx.WFMX;
import com.torvavel.wfmx.dao.Journal;
import com.torvavel.wfmx.net.response.AdsResponse;
import com.torvavel.wfmx.net.response.HeartbeatResponse;
import com.torvavel.wfmx.net.response.ListResponse;
import com.torvavel.wfmx.net.response.PingResponse;
import com.torvavel.wfmx.net.response.ScoreResponse;
import com.torvavel.wfmx.net.response.SessionResponse;
import com.torvavel.wfmx.net.response.UpdateResponse;
import com.torvavel.wfmx.net.response.UrlResponse;
import com.torvavel.wfmx.wlan.DisconnectReason;
import com.torvavel.wfmx.wlan.agent.WlanForm;
import com.zennora.AccessPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Client of the backend. Requests go to the base address plus a path; GET requests carry their
 * values in the query, POST requests a JSON body; every answer is a JSON object. Async calls go
 * through Volley and answer on the main thread, the *Sync calls block and run on worker threads.
 */
public class ServerApi {

	/**
	 * url reads this on every call, so setBaseUrl affects only requests built afterwards; paths
	 * are appended to it without a separator.
	 */
	private static String baseUrl = "http://203.0.113.10:8080/surfing/";

	/**
	 * Created once, on first use, from the application instance and shared by all async calls.
	 */
	private static RequestQueue queue;

	/**
	 * Receives null when the request fails or the answer has no ip.
	 */
	public interface IpCallback {
		void onIp(String ip);
	}

	/**
	 * Receives null on failure and an empty list when the answer has no records.
	 */
	public interface ScoresCallback {
		void onScores(List<PointRecord> scores);
	}

	public static void setBaseUrl(String url) {
		baseUrl = url;
	}

	public static String getBaseUrl() {
		return baseUrl;
	}

	private static synchronized RequestQueue getQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(WFMX.getInstance());
		}
		return queue;
	}

	private static String deviceId() {
		// WFMX cannot declare String getDeviceId(): Context has int getDeviceId() since API 34
		return com.alib.DeviceInfo.getDeviceId();
	}

	/**
	 * Query arguments come as name, value pairs. Values are URL-encoded as UTF-8 and null becomes
	 * empty; names are used as given, and an unpaired last argument is dropped. Example:
	 * url("pay/list", "device", "a b") gives the base address followed by pay/list?device=a+b.
	 */
	private static String url(String path, String... query) {
		StringBuilder sb = new StringBuilder(baseUrl).append(path);
		try {
			for (int i = 0; i + 1 < query.length; i += 2) {
				sb.append(i == 0 ? '?' : '&').append(query[i]).append('=')
						.append(URLEncoder.encode(query[i + 1] == null ? "" : query[i + 1], "UTF-8"));
			}
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
		return sb.toString();
	}

	/**
	 * The member in an answer is stored before the caller's listener runs, and the drawer and
	 * score labels are told (ActionEvent 1).
	 */
	private static void storeMember(Context context, JSONObject json) {
		// Nothing is stored or posted when the answer has no member object.
		JSONObject member = json.optJSONObject("member");
		if (member != null) {
			MemberInfo.save(context, member);
			EventBus.getDefault().post(new ActionEvent(1));
		}
	}

	public static void checkIp(final IpCallback callback) {
		getQueue().add(new JsonRequest<String>(Request.Method.GET, url("ip"), null,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String ip) {
						callback.onIp(ip);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onIp(null);
					}
				}) {
			@Override
			String parse(JSONObject json) {
				// isNull covers both a missing key and JSON null.
				return json.isNull("ip") ? null : json.optString("ip");
			}
		});
	}

	public static void requestScores(String deviceId, final ScoresCallback callback) {
		// The device id comes from the caller here, while the other device requests use
		// deviceId().
		getQueue().add(new JsonRequest<List<PointRecord>>(Request.Method.GET, url("member/scores", "device", deviceId), null,
				new Response.Listener<List<PointRecord>>() {
					@Override
					public void onResponse(List<PointRecord> scores) {
						callback.onScores(scores);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						callback.onScores(null);
					}
				}) {
			@Override
			List<PointRecord> parse(JSONObject json) {
				List<PointRecord> scores = new ArrayList<>();
				JSONArray records = json.optJSONArray("records");
				// A missing records array gives an empty list, not an error.
				for (int i = 0; records != null && i < records.length(); i++) {
					// An element that is not a JSON object reaches PointRecord as null; the
					// exception that follows turns the whole answer into a ParseError, so the
					// callback gets null.
					scores.add(new PointRecord(records.optJSONObject(i)));
				}
				return scores;
			}
		});
	}

	/**
	 * The listener gets the parsed UrlResponse; as with the other request methods, failed or
	 * unparsable answers go to errorListener.
	 */
	public static void requestSpeed(Response.Listener<UrlResponse> listener, Response.ErrorListener errorListener) {
		getQueue().add(new JsonRequest<UrlResponse>(Request.Method.GET, url("speed"), null, listener, errorListener) {
			@Override
			UrlResponse parse(JSONObject json) {
				return new UrlResponse(json);
			}
		});
	}

	public static void requestAlipayList(Response.Listener<ListResponse> listener, Response.ErrorListener errorListener) {
		getQueue().add(new JsonRequest<ListResponse>(Request.Method.GET, url("pay/list", "device", deviceId()), null,
				listener, errorListener) {
			@Override
			ListResponse parse(JSONObject json) {
				return new ListResponse(json);
			}
		});
	}

	public static void requestOffers(Response.Listener<AdsResponse> listener, Response.ErrorListener errorListener) {
		getQueue().add(new JsonRequest<AdsResponse>(Request.Method.GET, url("offers"), null, listener, errorListener) {
			@Override
			AdsResponse parse(JSONObject json) {
				return new AdsResponse(json);
			}
		});
	}

	public static void requestUpdate(Response.Listener<UpdateResponse> listener, Response.ErrorListener errorListener) {
		// Version code "0" and an empty name are sent if the package lookup fails.
		String code = "0";
		String name = "";
		try {
			Context context = WFMX.getInstance();
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			code = String.valueOf(info.versionCode);
			// A null versionName is sent as an empty value by url.
			name = info.versionName;
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
		getQueue().add(new JsonRequest<UpdateResponse>(Request.Method.GET,
				url("update", "versionCode", code, "versionName", name), null, listener, errorListener) {
			@Override
			UpdateResponse parse(JSONObject json) {
				return new UpdateResponse(json);
			}
		});
	}

	/**
	 * The application context is captured for storeMember, which runs inside parse on Volley's
	 * worker thread.
	 */
	private static void memberRequest(String path, JSONObject body, Response.Listener<PingResponse> listener,
			Response.ErrorListener errorListener) {
		final Context context = WFMX.getInstance();
		getQueue().add(new JsonRequest<PingResponse>(Request.Method.POST, url(path), body, listener, errorListener) {
			@Override
			PingResponse parse(JSONObject json) {
				storeMember(context, json);
				return new PingResponse(json);
			}
		});
	}

	private static JSONObject deviceBody() {
		// A new object on each call, so callers can add keys without affecting other requests.
		JSONObject body = new JSONObject();
		try {
			body.put("device", deviceId());
		} catch (JSONException e) {
			Logger.e(e.getMessage(), e);
		}
		return body;
	}

	public static void requestMember(Response.Listener<PingResponse> listener, Response.ErrorListener errorListener) {
		memberRequest("member", deviceBody(), listener, errorListener);
	}

	/** Refreshes the member; storeMember tells the screens. */
	public static void requestMemberWithDefaults() {
		// Errors are only logged, and the caller gets no signal either way.
		requestMember(new Response.Listener<PingResponse>() {
			@Override
			public void onResponse(PingResponse response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.e("member : " + error.getMessage(), error);
			}
		});
	}

	public static void requestPhoneLogin(String phone, Response.Listener<PingResponse> listener,
			Response.ErrorListener errorListener) {
		JSONObject body = deviceBody();
		try {
			body.put("phone", phone);
		} catch (JSONException e) {
			Logger.e(e.getMessage(), e);
		}
		memberRequest("member/phone", body, listener, errorListener);
	}

	public static void requestUnbind(Response.Listener<PingResponse> listener, Response.ErrorListener errorListener) {
		memberRequest("member/unbind", deviceBody(), listener, errorListener);
	}

	public static void requestSignIn(Response.Listener<PingResponse> listener, Response.ErrorListener errorListener) {
		JSONObject body = deviceBody();
		try {
			body.put("model", Build.MODEL);
		} catch (JSONException e) {
			Logger.e(e.getMessage(), e);
		}
		memberRequest("member/signin", body, listener, errorListener);
	}

	/**
	 * Asks for WLAN accounts of the hotspot's carrier and uploads the given journals with it.
	 * Null on any failure.
	 */
	public static SessionResponse getAccountSync(Context context, AccessPoint hotspot, List<Journal> journals) {
		try {
			JSONObject body = deviceBody();
			body.put("ssid", hotspot.getSsid());
			body.put("bssid", hotspot.getBssid());
			// Sends the carrier's enum constant name.
			body.put("carrier", hotspot.getCarrier().name());
			JSONArray uploads = new JSONArray();
			// A null journals list uploads an empty array.
			if (journals != null) {
				for (Journal journal : journals) {
					uploads.put(toJson(journal));
				}
			}
			body.put("journals", uploads);
			JSONObject json = postSync("wlan/account", body);
			if (json == null) {
				return null;
			}
			// Runs on the calling thread here, unlike the async member requests.
			storeMember(context, json);
			return new SessionResponse(json);
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The row id goes under "id" and the server session id under "journal"; timestamps are
	 * milliseconds since the epoch.
	 */
	private static JSONObject toJson(Journal journal) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", journal.getId());
		json.put("journal", journal.getLocalId());
		json.put("carrier", journal.getCarrierCode());
		json.put("lan", journal.getLan());
		json.put("loginStatus", journal.getLoginStatus());
		json.put("loginMessage", journal.getLoginMessage());
		json.put("result", journal.getResultCode());
		json.put("logoutReason", journal.getLogoutReason());
		json.put("logoutMessage", journal.getLogoutMessage());
		json.put("disconnects", journal.getDisconnectCount());
		json.put("created", journal.getCreateTime());
		json.put("updated", journal.getUpdateTime());
		return json;
	}

	/** Reports the login of a session (sid 0 and no form: the device was already online). */
	public static HeartbeatResponse loginSync(int journalId, int sid, WlanForm form) {
		try {
			JSONObject body = deviceBody();
			body.put("journal", journalId);
			body.put("sid", sid);
			// The action URL is sent only with a form; without one the key is left out.
			if (form != null) {
				body.put("action", form.actionUrl);
			}
			JSONObject json = postSync("wlan/login", body);
			return json == null ? null : new HeartbeatResponse(json);
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Posts the journal id and the LAN value as the caller passes them; the result is null when
	 * the POST fails.
	 */
	public static ScoreResponse aliveSync(int connectionId, int lanIp) {
		try {
			JSONObject body = deviceBody();
			body.put("journal", connectionId);
			body.put("lan", lanIp);
			JSONObject json = postSync("wlan/alive", body);
			return json == null ? null : new ScoreResponse(json);
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * The answer is ignored and failures are only logged, so the caller cannot tell whether the
	 * logout arrived.
	 */
	public static void logoutCallback(int journalId, DisconnectReason reason) {
		try {
			JSONObject body = deviceBody();
			body.put("journal", journalId);
			body.put("reason", reason.name());
			postSync("wlan/logout", body);
		} catch (Exception e) {
			Logger.e(e.getMessage(), e);
		}
	}

	/** Blocking POST of a JSON body; the JSON answer, or null on any failure. */
	private static JSONObject postSync(String path, JSONObject body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url(path)).openConnection();
			// Connecting and each read wait at most 20 s.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			// The body must be written and closed before getResponseCode, which completes the
			// request and reads the status.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only status 200 is accepted; any other code, including other 2xx codes, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.e(path + " : HTTP " + conn.getResponseCode());
				return null;
			}
			// The whole answer is buffered in 4 KB chunks and decoded as UTF-8; text that is not a
			// JSON object throws, and the method returns null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			in.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			Logger.e(path + " : " + e.getMessage(), e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on success and failure alike, releasing the connection.
				conn.disconnect();
			}
		}
	}

	/** A Volley request whose answer is a JSON object turned into T by parse. */
	abstract static class JsonRequest<T> extends Request<T> {

		private final Response.Listener<T> listener;
		private final JSONObject body;

		JsonRequest(int method, String url, JSONObject body, Response.Listener<T> listener,
				Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			this.listener = listener;
			this.body = body;
			// With caching off, every request goes to the network and no answer is stored in
			// Volley's cache.
			setShouldCache(false);
		}

		/**
		 * Called on Volley's worker thread; any exception it throws becomes a ParseError.
		 */
		abstract T parse(JSONObject json) throws JSONException;

		@Override
		public String getBodyContentType() {
			return "application/json; charset=utf-8";
		}

		@Override
		public byte[] getBody() {
			try {
				// GET requests pass a null body, so no body is sent.
				return body == null ? null : body.toString().getBytes("UTF-8");
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			try {
				// Decodes with the charset from the Content-Type header, or UTF-8 when none is
				// given.
				String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				// A null cache entry matches the disabled caching.
				return Response.success(parse(new JSONObject(text)), null);
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			// Volley delivers here on the main thread after a successful parse.
			listener.onResponse(response);
		}
	}
}
