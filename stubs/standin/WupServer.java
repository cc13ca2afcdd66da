package standin;

// Stand-in for the WUP keep-alive/authentication server over UDP (details in the class comment).

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the WUP server (UDP on 127.0.0.1), in the datagram format of
 * com.torvavel.wup.protocol.udp.message: active and its wait poll answer for sessions the backend
 * stand-in has open (OK, or WAIT first when setWaitFirst is on); alive and its wait poll likewise;
 * a query answers with the keys wup.json holds for the SSIDs it names (an active reply whose
 * detail rsp is the key list, as WifiConfigList reads it). setSilent(true) makes it answer nothing.
 */
public class WupServer {

	// request types (UdpRequest) and reply types (UdpReply)
	private static final int ACTIVE = 1, ALIVE = 2, QUERY = 3, WAIT_QUERY = 4, WAIT_ACTIVE = 5;
	private static final int R_ACTIVE = 0x11, R_ALIVE = 0x12;
	private static final int OK = 0, WAIT = 1, ERROR = 3;

	private final BackendServer backend;
	private final JSONArray keys;
	private DatagramSocket socket;

	private boolean waitFirst;
	private boolean silent;
	private final Set<Integer> waited = new HashSet<>();
	private int waitPolls;
	private int actives;

	public WupServer(BackendServer backend) {
		this.backend = backend;
		try (InputStream in = WupServer.class.getResourceAsStream("/standin/wup.json")) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			keys = new JSONObject(bytes.toString("UTF-8")).getJSONArray("keys");
		} catch (Exception e) {
			throw new IllegalStateException("wup.json", e);
		}
	}

	public int start() {
		try {
			socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Thread thread = new Thread(this::serve, "wup-standin");
		thread.setDaemon(true);
		thread.start();
		return socket.getLocalPort();
	}

	public void stop() {
		socket.close();
	}

	/** Answer each session's first active with WAIT (1 s), its poll with OK. */
	public synchronized void setWaitFirst(boolean waitFirst) {
		this.waitFirst = waitFirst;
	}

	/** Answer nothing at all. */
	public synchronized void setSilent(boolean silent) {
		this.silent = silent;
	}

	/** Active requests received so far, answered or not. */
	public synchronized int actives() {
		return actives;
	}

	/** Wait polls (after an active WAIT) received so far. */
	public synchronized int waitPolls() {
		return waitPolls;
	}

	private void serve() {
		byte[] buffer = new byte[65536];
		while (!socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				byte[] reply = answer(ByteBuffer.wrap(packet.getData(), 0, packet.getLength()));
				if (reply != null) {
					send(reply, packet.getSocketAddress());
				}
			} catch (Exception e) {
				// closed socket or a malformed datagram: next one
			}
		}
	}

	private void send(byte[] reply, SocketAddress to) throws IOException {
		socket.send(new DatagramPacket(reply, reply.length, to));
	}

	private synchronized byte[] answer(ByteBuffer in) throws Exception {
		int type = in.get() & 0xff;
		if (type == ACTIVE) {
			actives++;
		}
		if (silent) {
			return null;
		}
		int seq = in.getInt();
		in.getInt(); // appId
		int userId = in.getInt();
		switch (type) {
			case ACTIVE: {
				in.getInt(); // mode
				int session = in.getInt();
				if (!backend.isSessionOpen(session)) {
					return reply(R_ACTIVE, seq, ERROR, 0, session, detail(-1, "no session"));
				}
				if (waitFirst && waited.add(session)) {
					return reply(R_ACTIVE, seq, WAIT, 1, session, null);
				}
				return reply(R_ACTIVE, seq, OK, 0, session, detail(0, "ok"));
			}
			case WAIT_QUERY:
				waitPolls++;
				return reply(R_ACTIVE, seq, backend.isSessionOpen(userId) ? OK : ERROR, 0, userId,
						detail(0, "ok"));
			case ALIVE:
			case WAIT_ACTIVE:
				boolean open = backend.isSessionOpen(userId);
				return reply(R_ALIVE, seq, open ? OK : ERROR, 0, userId,
						open ? detail(0, "ok") : detail(-1, "no session"));
			case QUERY:
				return reply(R_ACTIVE, seq, OK, 0, userId, detail(0, "ok").put("rsp", keysFor(readString(in))));
			default:
				return null;
		}
	}

	// the stored keys whose SSID the query's "wifis" list names
	private JSONArray keysFor(String query) throws Exception {
		Set<String> ssids = new HashSet<>();
		JSONArray wifis = new JSONObject(query).optJSONArray("wifis");
		for (int i = 0; wifis != null && i < wifis.length(); i++) {
			ssids.add(wifis.getJSONObject(i).optString("ssid"));
		}
		JSONArray found = new JSONArray();
		for (int i = 0; i < keys.length(); i++) {
			if (ssids.contains(keys.getJSONObject(i).optString("ssid"))) {
				found.put(keys.getJSONObject(i));
			}
		}
		return found;
	}

	private static JSONObject detail(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static byte[] reply(int type, int seq, int status, int waitSeconds, int userId, JSONObject detail) {
		byte[] text = detail == null ? new byte[0] : detail.toString().getBytes(StandardCharsets.UTF_8);
		ByteBuffer out = ByteBuffer.allocate(14 + text.length);
		out.put((byte) type).putInt(seq).put((byte) status).putShort((short) waitSeconds).putInt(userId)
				.putShort((short) text.length).put(text);
		return out.array();
	}

	private static String readString(ByteBuffer in) {
		byte[] bytes = new byte[in.getShort() & 0xffff];
		in.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
