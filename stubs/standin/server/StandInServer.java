/*
 * Stand-in for the business server that the app calls (ConstantBase.URL_P, URL_WEB, URL_IMG and the Retrofit
 * base URLs of com.alnerio.gislibrary.api.Config). The real server can't be had: this one listens on loopback,
 * keeps its data in memory from seed.json beside this file, and each endpoint a job calls does the real work:
 * it checks what it is sent, stores what is posted and answers from its data ({code, msg, data}).
 * Each area registers its endpoints in a class of its own in this package.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandInServer {

    /** One endpoint: answers a request. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    /** What the app sent. */
    public static class Request {
        public final String method;
        /** The path without leading, trailing or doubled slashes. */
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object, or an empty one when it is none. */
        public JSONObject json() {
            try {
                Object o = new JSONTokener(text()).nextValue();
                return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            } catch (Exception e) {
                return new JSONObject();
            }
        }

        /** A value from the query, else from a JSON or form body; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JSONObject json = json();
            if (json.has(name)) {
                return json.optString(name);
            }
            return parseQuery(text()).get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The last path segment (for routes that end in "*"). */
        public String lastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /** What the server answers. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json;charset=UTF-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        /** {code:0, msg:"success", data} */
        public static Reply ok(Object data) {
            try {
                return json(new JSONObject().put("code", 0).put("msg", "success").put("data", data == null ? JSONObject.NULL : data));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        /** {code:1, msg} */
        public static Reply fail(String msg) {
            try {
                return json(new JSONObject().put("code", 1).put("msg", msg));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static StandInServer running;

    /** The data, from seed.json: one array or object per name. */
    public final JSONObject data;
    /** Every request received, in order. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("seed.json", e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        // each area's endpoints
        StartEndpoints.register(this);
        MainEndpoints.register(this);
        WebEndpoints.register(this);
        NfcEndpoints.register(this);
        LocationEndpoints.register(this);
        GisEndpoints.register(this);
        InspectionEndpoints.register(this);
    }

    /** Starts the server once for this JVM on a free loopback port (or -Dstandin.port) and returns it. */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            running = new StandInServer(Integer.getInteger("standin.port", 0));
            running.http.start();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers an endpoint; a path ending in "/*" takes any last segment. Method "*" takes any method. */
    public synchronized void route(String method, String path, Endpoint endpoint) {
        routes.put(method + " " + normalize(path), endpoint);
    }

    /** The requests received for a path, in order. */
    public List<Request> received(String path) {
        String p = normalize(path);
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(p)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private Endpoint find(String method, String path) {
        for (String m : new String[] {method, "*"}) {
            Endpoint e = routes.get(m + " " + path);
            if (e == null && path.contains("/")) {
                e = routes.get(m + " " + path.substring(0, path.lastIndexOf('/')) + "/*");
            }
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String raw = exchange.getRequestURI().getRawPath();
            // a target starting with "//" (base URL ending in "/" plus a path starting with "/") parses as an authority
            if (exchange.getRequestURI().getRawAuthority() != null) {
                raw = "/" + exchange.getRequestURI().getRawAuthority() + raw;
            }
            Request request = new Request(exchange.getRequestMethod(), normalize(URLDecoder.decode(raw, "UTF-8")),
                    parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()));
            received.add(request);
            Endpoint endpoint;
            synchronized (this) {
                endpoint = find(request.method, request.path);
            }
            reply = endpoint == null ? new Reply(404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8))
                    : endpoint.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // a pair that can't be decoded is left out
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
