/*
 * ApiServer: a working replacement of the garden app's API server, for running and testing the app here.
 * JDK only (com.sun.net.httpserver). It serves every path the app calls by path, whatever the Host header,
 * reads multipart/form-data and urlencoded bodies, keeps its data in memory (seeded from the data file named by
 * -Dapiserver.data, default stubs/server-data.json) and computes every answer from that data and the form fields.
 * The paths and their answers are in Routes.java (one handler method per path).
 *
 * Start: java -cp <classes> apiserver.ApiServer [httpPort [httpsPort]]   (defaults 80 and 443; 0 = off)
 * HTTPS uses the PKCS12 keystore -Dapiserver.keystore (default target/tls/server.p12, password changeit);
 * without that file only HTTP starts. In a test JVM: ApiServer s = ApiServer.start(80, 443); ... s.stop();
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    /** One handler per path. It answers a Map/List (sent as JSON), a String (text or HTML) or a Reply. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A request: its path, the rest of the path after a prefix route, and its form fields. */
    public static final class Req {
        public final String method, path, host;
        public String rest = "";
        public final boolean https;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(String method, String path, String host, boolean https) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.https = https;
        }

        /** The form field, or "" when absent. */
        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public String base() {
            return (https ? "https://" : "http://") + host;
        }
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private Handler fallback;
    private final Routes api;
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    private final boolean log = Boolean.getBoolean("apiserver.log");

    private ApiServer(Path dataFile) throws IOException {
        api = new Routes(Files.readString(dataFile));
        api.register(this);
    }

    public void route(String path, Handler h) { routes.put(path, h); }

    /** A route for every path that starts with prefix; Req.rest holds what follows it. */
    public void prefix(String prefix, Handler h) { prefixes.put(prefix, h); }

    public void fallback(Handler h) { fallback = h; }

    /** The data the server holds (tests may read or change it). */
    public Routes data() { return api; }

    public static ApiServer start(int httpPort, int httpsPort) throws IOException {
        System.setProperty("java.awt.headless", "true");
        ApiServer s = new ApiServer(Path.of(System.getProperty("apiserver.data", "stubs/server-data.json")));
        // the loopback address the hosts file points the app's names at
        InetAddress bind = InetAddress.getByName(System.getProperty("apiserver.bind", "127.0.0.1"));
        s.pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "apiserver");
            t.setDaemon(true);
            return t;
        });
        if (httpPort > 0) {
            s.http = HttpServer.create(new InetSocketAddress(bind, httpPort), 50);
            s.http.createContext("/", ex -> s.exchange(ex, false));
            s.http.setExecutor(s.pool);
            s.http.start();
        }
        Path ks = Path.of(System.getProperty("apiserver.keystore", "target/tls/server.p12"));
        if (httpsPort > 0 && Files.isRegularFile(ks)) {
            try {
                char[] pw = "changeit".toCharArray();
                KeyStore store = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(ks.toFile())) { store.load(in, pw); }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(store, pw);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                s.https = HttpsServer.create(new InetSocketAddress(bind, httpsPort), 50);
                s.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                s.https.createContext("/", ex -> s.exchange(ex, true));
                s.https.setExecutor(s.pool);
                s.https.start();
            } catch (IOException e) {
                s.stop();
                throw e;
            } catch (Exception e) {
                s.stop();
                throw new IOException("https: " + e, e);
            }
        }
        return s;
    }

    public int httpPort() { return http == null ? 0 : http.getAddress().getPort(); }

    public int httpsPort() { return https == null ? 0 : https.getAddress().getPort(); }

    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("apiserver.log") == null) System.setProperty("apiserver.log", "true");
        int hp = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int sp = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        ApiServer s = start(hp, sp);
        System.out.println("apiserver: http " + s.httpPort() + ", https " + (s.https == null ? "off" : s.httpsPort())
                + ", data " + System.getProperty("apiserver.data", "stubs/server-data.json"));
    }

    private void exchange(HttpExchange ex, boolean secure) throws IOException {
        Reply reply;
        try {
            // The raw target, since a URI reads "//FollowUpimage/x" (the app's double slash) as an authority.
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().split("[?#]")[0];
            String path = URLDecoder.decode(raw.replace("+", "%2B"), StandardCharsets.UTF_8).replaceAll("/{2,}", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(ex.getRequestMethod(), path, host == null ? "localhost" : host, secure);
            parseUrlencoded(ex.getRequestURI().getRawQuery(), r);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, r);
            else if (body.length > 0) parseUrlencoded(new String(body, StandardCharsets.UTF_8), r);
            reply = dispatch(r);
            if (log) System.err.println("apiserver " + r.method + " " + r.host + path + " " + r.form.keySet() + " -> " + reply.status);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
    }

    private Reply dispatch(Req r) throws Exception {
        String p = r.path.length() > 1 && r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path;
        Handler h = routes.get(p);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (r.path.startsWith(e.getKey())) {
                    r.rest = r.path.substring(e.getKey().length());
                    h = e.getValue();
                    break;
                }
            }
        }
        if (h == null) h = fallback;
        Object o = h == null ? null : h.handle(r);
        if (o == null) return new Reply(404, "text/plain; charset=utf-8", ("not found: " + r.path).getBytes(StandardCharsets.UTF_8));
        if (o instanceof Reply rep) return rep;
        if (o instanceof Map || o instanceof List)
            return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        String t = o.toString();
        return new Reply(200, (t.startsWith("<") ? "text/html" : "text/plain") + "; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
    }

    private static void parseUrlencoded(String q, Req r) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            r.form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: every part becomes a form field (UTF-8); parts with a filename are also kept as bytes. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        int bi = type.toLowerCase().indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary), -1)) {
            if (part.startsWith("--") || part.isBlank()) continue;
            part = part.startsWith("\r\n") ? part.substring(2) : part.startsWith("\n") ? part.substring(1) : part;
            int he = part.indexOf("\r\n\r\n"), skip = 4;
            if (he < 0) { he = part.indexOf("\n\n"); skip = 2; }
            if (he < 0) continue;
            String head = part.substring(0, he), content = part.substring(he + skip);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            else if (content.endsWith("\n")) content = content.substring(0, content.length() - 1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            r.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            if (file != null) r.files.put(name, bytes);
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"", java.util.regex.Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
