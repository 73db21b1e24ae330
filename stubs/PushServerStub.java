/*
 * Stand-in for the push server that KcCoreService keeps a connection to (action com.kc.tcp.heartbear,
 * hosts jkey_tcp_host/jkey_tcp_port from default_config's push_connect_url, which CallServiceStub
 * fills with HOST and this listener's port). The real server can't be had and none of its code
 * exists here: this is a plain TCP listener on 127.0.0.1 speaking one JSON object a line. It checks
 * a login (type login, uid, pwd = md5 of the password, sign) against CallServiceStub's accounts and
 * answers it with a new session id (sid), answers each heartbeat (type heartbeat) with that sid, and
 * hands the account's connection the messages a test or the start command pushes (push).
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

public final class PushServerStub {
    /** The push host default_config names; src/test/resources/hosts resolves it to this machine. */
    static final String HOST = "push.callservice.example";
    private static final Map<String, Socket> SESSIONS = new HashMap<>();
    private static ServerSocket server;

    private PushServerStub() {
    }

    /** Starts the listener once; returns its port. */
    static synchronized int start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        new Thread(() -> serve(s), "push session").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "push server");
            accept.setDaemon(true);
            accept.start();
        }
        return server.getLocalPort();
    }

    /** Drops every session (the call-service stand-in starts afresh with no accounts). */
    static synchronized void close() throws IOException {
        for (Socket s : SESSIONS.values()) {
            s.close();
        }
        SESSIONS.clear();
    }

    /** Pushes a message (JSON text with the fields KcShowMsg reads) to the account's session; false when it has none. */
    public static synchronized boolean push(String uid, String message) throws Exception {
        Socket s = SESSIONS.get(uid);
        if (s != null) {
            send(s, new JSONObject(message).put("type", "message"));
        }
        return s != null;
    }

    private static void serve(Socket socket) {
        String uid = null, sid = UUID.randomUUID().toString();
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null;) {
                JSONObject m = new JSONObject(line);
                if (m.optString("type").equals("login")) {
                    if (!CallServiceStub.signedIn(m.optString("uid"), m.optString("pwd"), m.optString("sign"))) {
                        send(s, new JSONObject().put("type", "login").put("result", -1).put("reason", "账号或密码错误"));
                        return;
                    }
                    uid = m.optString("uid");
                    synchronized (PushServerStub.class) {
                        SESSIONS.put(uid, s);
                    }
                } else if (!m.optString("type").equals("heartbeat") || uid == null) {
                    continue;
                }
                send(s, new JSONObject().put("type", m.optString("type")).put("result", 0).put("sid", sid));
            }
        } catch (Exception e) {
            // the app or close() dropped the connection
        } finally {
            synchronized (PushServerStub.class) {
                SESSIONS.remove(uid, socket);
            }
        }
    }

    private static synchronized void send(Socket s, JSONObject message) throws IOException {
        s.getOutputStream().write((message + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
