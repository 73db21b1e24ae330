/*
 * Stand-in for the outside servers the app talks to (the call service at DfineAction.uri_prefix,
 * the app-store ad service, their download and image hosts). It is no rebuild of them: one small
 * HTTP server on 127.0.0.1 to which the JVM's http.proxyHost/http.proxyPort send every plain HTTP
 * request, so that nothing leaves this machine. It hands each request to the handler registered
 * for the request's host (CallServiceStub, AdServiceStub); an unknown host gets 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    /** Sends the requests for a host (a name, or a suffix starting with '.') to a handler. */
    public static void route(String host, HttpHandler handler) {
        HOSTS.put(host, handler);
    }

    /** The fields of a form-encoded body or query. */
    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        }
        HttpHandler handler = HOSTS.get(host);
        for (Map.Entry<String, HttpHandler> e : HOSTS.entrySet()) {
            if (handler == null && e.getKey().startsWith(".") && host.endsWith(e.getKey())) {
                handler = e.getValue();
            }
        }
        try {
            if (handler == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }
}
