package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the school portal, which cannot be had here: a small working replacement of its
 * REST API, written from the app's ApiService declarations and from what the app reads of the
 * replies. Plain JDK HttpServer and Gson; data in memory (Portal), seeded at start from the
 * seed*.json files in stubs/portal. The routes are grouped one class per part (the *Routes classes
 * of this package, found at start). The files attached to stored rows are served over https (the
 * app downloads documents over https only) under files/, with the certificate for this machine
 * kept beside the seed (localhost.p12, password "portal"); the app's JVM trusts it through
 * javax.net.ssl.trustStore.
 *
 * Run it: java -cp ... portal.PortalServer [port]   (the app finds it through -Dportal.url=...)
 */
public class PortalServer {

    /** A route's work: a reply, or null when the request is another route's of the same path. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A part's routes. */
    public interface Routes {
        void register(PortalServer server);
    }

    private static final Gson GSON = new Gson();

    public final Portal portal;
    private final HttpServer server;
    private final HttpsServer files;
    private final List<Object[]> routes = new ArrayList<>();

    private PortalServer(Portal portal, int port, File keyStore) throws IOException, GeneralSecurityException {
        this.portal = portal;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "portal".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "portal".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        files = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.setHttpsConfigurator(new HttpsConfigurator(tls));
        files.createContext("/api/files/", this::serveFile);
        for (String name : routeClasses()) {
            try {
                ((Routes) Class.forName("portal." + name).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /** Starts a stand-in on the port (0: any free port) with the seed in the given folder. */
    public static PortalServer start(int port, File seedDir) throws IOException, GeneralSecurityException {
        PortalServer s = new PortalServer(Portal.load(seedDir), port, new File(seedDir, "localhost.p12"));
        s.server.start();
        s.files.start();
        return s;
    }

    /** Starts a stand-in on a free port with the seed in stubs/portal. */
    public static PortalServer start() throws IOException, GeneralSecurityException {
        return start(0, new File("stubs/portal"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
        files.stop(0);
    }

    /** The https address of the n-th (from 1) file of a stored row of a list. */
    public String fileUrl(String list, JsonElement id, int n, String type) {
        return "https://127.0.0.1:" + files.getAddress().getPort() + "/api/files/" + list + "/" + id + "/" + n + "." + type;
    }

    /** A row's files as the app reads them: those whose type byAddress takes as their https address here, the others inline. */
    public JsonArray servedFiles(String list, JsonObject row, Predicate<String> byAddress) {
        JsonArray files = new JsonArray();
        int n = 0;
        for (JsonElement e : row.getAsJsonArray("fileList")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String type = f.get("fileType").getAsString().toLowerCase();
            n++;
            if (byAddress.test(type)) {
                f.addProperty("fileContent", fileUrl(list, row.get("id"), n, type));
            }
            files.add(f);
        }
        return files;
    }

    /** Serves the bytes of a file that fileUrl names: files/{list}/{id}/{n}.{type}. */
    private void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JsonObject row = parts.length == 6 ? portal.find(parts[3], "id", parts[4]) : null;
        int n = parts.length == 6 ? Integer.parseInt(parts[5].replaceFirst("\\..*", "")) : 0;
        byte[] body = null;
        synchronized (portal) {
            if (row != null && n >= 1 && n <= row.getAsJsonArray("fileList").size()) {
                body = Base64.getMimeDecoder().decode(row.getAsJsonArray("fileList").get(n - 1).getAsJsonObject()
                        .get("fileContent").getAsString());
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Adds a route; {name} in the pattern is a path parameter. */
    public void route(String method, String pattern, Handler handler) {
        Pattern p = Pattern.compile("/api/" + pattern.replaceAll("\\{(\\w+)}", "([^/]+)"));
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(pattern);
        while (m.find()) {
            names.add(m.group(1));
        }
        routes.add(new Object[]{method, p, names, handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply = null;
        try {
            Request request = null;
            for (Object[] route : routes) {
                Matcher m = ((Pattern) route[1]).matcher(exchange.getRequestURI().getPath());
                if (!route[0].equals(exchange.getRequestMethod()) || !m.matches()) {
                    continue;
                }
                if (request == null) {
                    request = new Request(exchange, portal);
                }
                request.path.clear();
                List<?> names = (List<?>) route[2];
                for (int i = 0; i < names.size(); i++) {
                    request.path.put((String) names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                synchronized (portal) {
                    reply = ((Handler) route[3]).handle(request);
                }
                if (reply != null) {
                    break;
                }
            }
            if (reply == null) {
                reply = Reply.error(404, "No such route");
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        if (reply.httpCode == 204) {
            // No content: the app reads an HTTP 204 as "nothing stored yet".
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        byte[] body = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.httpCode, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The *Routes classes beside this one. */
    private static List<String> routeClasses() {
        List<String> names = new ArrayList<>();
        try {
            URI here = PortalServer.class.getResource("PortalServer.class").toURI();
            File[] files = new File(here).getParentFile().listFiles();
            for (File f : files) {
                if (f.getName().endsWith("Routes.class") && !f.getName().contains("$")) {
                    names.add(f.getName().substring(0, f.getName().length() - ".class".length()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("the route classes are not in a folder", e);
        }
        names.sort(null);
        return names;
    }

    /** A request: its path parameters, query, form fields and the signed-in user, if any. */
    public static class Request {
        public final Map<String, String> path = new HashMap<>();
        public final Map<String, String> query;
        public final Map<String, String> form;
        private final HttpExchange exchange;
        private final Portal portal;

        Request(HttpExchange exchange, Portal portal) throws IOException {
            this.exchange = exchange;
            this.portal = portal;
            query = decode(exchange.getRequestURI().getRawQuery());
            form = decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }

        private static Map<String, String> decode(String text) throws IOException {
            Map<String, String> map = new HashMap<>();
            if (text == null || text.isEmpty()) {
                return map;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return map;
        }

        /** A path parameter, form field or query parameter, in that order; null when absent. */
        public String str(String name) {
            String v = path.get(name);
            if (v == null) {
                v = form.get(name);
            }
            return v != null ? v : query.get(name);
        }

        public boolean has(String name) {
            return str(name) != null;
        }

        public int integer(String name) {
            String v = str(name);
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The user whose email and md5 password are in the username and password headers, or null. */
        public JsonObject user() {
            JsonObject u = portal.userByEmail(header("username"));
            return u != null && u.get("password").getAsString().equals(header("password")) ? u : null;
        }
    }

    /** A reply: the HTTP code and the JSON body. */
    public static class Reply {
        public final int httpCode;
        public final JsonObject body;

        private Reply(int httpCode, JsonObject body) {
            this.httpCode = httpCode;
            this.body = body;
        }

        /** HTTP 200 with status_code 200, the status text and the given members. */
        public static Reply ok(String status, Object... members) {
            return status(200, status, members);
        }

        /** HTTP 200 carrying a refusal: status_code 400 and its message, as the portal answers. */
        public static Reply refuse(String status) {
            return status(400, status);
        }

        /** An HTTP error with {"status": message}. */
        public static Reply error(int httpCode, String status) {
            JsonObject body = new JsonObject();
            body.addProperty("status", status);
            return new Reply(httpCode, body);
        }

        /** HTTP 401, for requests whose username and password headers match no user. */
        public static Reply unauthorized() {
            return error(401, "Invalid credentials");
        }

        private static Reply status(int code, String status, Object... members) {
            JsonObject body = new JsonObject();
            body.addProperty("status_code", code);
            body.addProperty("status", status);
            for (int i = 0; i + 1 < members.length; i += 2) {
                body.add((String) members[i], members[i + 1] instanceof JsonElement
                        ? (JsonElement) members[i + 1] : GSON.toJsonTree(members[i + 1]));
            }
            return new Reply(200, body);
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        PortalServer s = start(port, new File(args.length > 1 ? args[1] : "stubs/portal"));
        System.out.println("portal stand-in at " + s.url());
    }
}
