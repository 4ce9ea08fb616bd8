/*
 * Stand-in for the app's REST backend (the server behind data/net/ApiEndpoints), which can't be had.
 * A small HTTP server on 127.0.0.1 on in-memory state: this file is the HTTP plumbing (request
 * parsing, routing, the {"error_code","message","response"} envelope, the token check, uploaded
 * files served back under /files/). The domain state is in Store, the endpoints in Api.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MockServer {

    /** OPEN: sign-in/up endpoints, the token is ignored; PUBLIC: guests allowed, a stale token is refused; LOGIN: a valid token is needed. */
    enum Auth { OPEN, PUBLIC, LOGIN }

    interface Handler { Object handle(Req r) throws Exception; }

    /** A business error: answered with HTTP 200 and this error_code. */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
        ApiError(String message) { this(1, message); }
    }

    static class Part {
        String name, filename, contentType;
        byte[] data;
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    private static class Route {
        final String method; final Pattern pattern; final List<String> names; final Auth auth; final Handler handler;
        Route(String method, Pattern pattern, List<String> names, Auth auth, Handler handler) {
            this.method = method; this.pattern = pattern; this.names = names; this.auth = auth; this.handler = handler;
        }
    }

    /** One parsed request. Values are looked up in the path, the query, the form / multipart text parts and the JSON body. */
    static class Req {
        String method, path;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<Part>> files = new LinkedHashMap<>();
        JsonObject json;
        Store.User actor;

        String str(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (params.containsKey(name)) return params.get(name);
            if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        /** The first present of several names (for request bodies whose field names are not fixed). */
        String any(String... names) {
            for (String n : names) { String v = str(n); if (v != null) return v; }
            return null;
        }

        long lng(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) return 0;
            try { return (long) Double.parseDouble(v.trim()); } catch (NumberFormatException e) { throw new ApiError("参数错误: " + name); }
        }

        int num(String name, int def) {
            String v = str(name);
            return v == null || v.trim().isEmpty() ? def : (int) lng(name);
        }

        Part file(String name) { List<Part> l = files.get(name); return l == null || l.isEmpty() ? null : l.get(0); }

        List<Part> fileList(String name) { List<Part> l = files.get(name); return l == null ? new ArrayList<>() : l; }

        /** The logged-in user, who must be the one the request names. */
        Store.User me(long userId) {
            if (actor == null) throw new ApiError(-99, "请先登录");
            if (actor.id != userId) throw new ApiError("无权操作");
            return actor;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();
    final Store store;

    private MockServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        store = new Store(baseUrl());
        new Api(this, store);
        store.loadSeed();
    }

    public static MockServer start(int port) {
        try {
            MockServer s = new MockServer(port);
            s.http.start();
            System.out.println("[server] stand-in backend listening on " + s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new RuntimeException("cannot start the server stand-in on port " + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test only: confirms a payment order, as the payment provider's notification would. Returns false for an unknown or already paid order. */
    public boolean markOrderPaid(String orderNo) {
        synchronized (store) { return store.markOrderPaid(orderNo); }
    }

    /** Test only: the last SMS code issued for a mobile and purpose ("register", "forgetpassword", "bind"), or null. */
    public String lastSmsCode(String mobile, String purpose) {
        synchronized (store) { return store.smsCode(mobile, purpose); }
    }

    /** Test only: the number of the newest payment order of a user, or null. */
    public String lastOrderNo(long userId) {
        synchronized (store) { return store.lastOrderNo(userId); }
    }

    /** Test only: the operator adds a contest to the end of the list, open for sign-up (state 1). */
    public void addContest(String name) {
        synchronized (store) {
            Store.Activity a = new Store.Activity();
            a.id = store.id(); a.name = name; a.state = 1; a.startTime = "2030-06-01T00:00:00Z"; a.endTime = "2030-09-30T12:00:00Z";
            store.activities.put(a.id, a);
        }
    }

    /** Test only: the operator adds an area to a contest. */
    public void addArea(long contestId, String name) {
        synchronized (store) {
            Store.Area x = new Store.Area();
            x.id = store.id(); x.name = name;
            store.activity(contestId).areas.add(x);
        }
    }

    /** Test only: the operator adds a video of its own to the 精选 list, newest first. */
    public void addSelectedVideo(String title) {
        synchronized (store) {
            Store.Moment mo = new Store.Moment();
            mo.id = store.id(); mo.userId = 1; mo.type = 3; mo.desc = title; mo.createdAt = Store.now(); mo.selected = true;
            Store.Res r = new Store.Res();
            r.id = store.id(); r.title = title; r.duration = 30; r.contentType = 2;
            mo.res.add(r);
            store.moments.put(mo.id, mo);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routing

    void on(String method, String template, Auth auth, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(template.substring(last)));
        routes.add(new Route(method, Pattern.compile(re.toString()), names, auth, handler));
    }

    int routeCount() { return routes.size(); }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, URLDecoder.decode(path.substring(7), "UTF-8"));
                return;
            }
            Req r = new Req();
            r.method = method;
            r.path = URLDecoder.decode(path, "UTF-8").trim();
            Route route = null;
            Matcher match = null;
            boolean pathKnown = false;
            for (Route rt : routes) {
                Matcher matcher = rt.pattern.matcher(r.path);
                if (!matcher.matches()) continue;
                pathKnown = true;
                if (rt.method.equals(method)) { route = rt; match = matcher; break; }
            }
            if (route == null) {
                send(ex, pathKnown ? 405 : 404, envelope(404, "no such endpoint: " + method + " " + r.path, null));
                return;
            }
            for (int i = 0; i < route.names.size(); i++) r.pathParams.put(route.names.get(i), match.group(i + 1));
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            parseBody(ex, r);
            Object payload;
            int code = 0;
            String message = "";
            synchronized (store) {
                try {
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (route.auth != Auth.OPEN && token != null && !token.isEmpty()) {
                        r.actor = store.userByToken(token);
                        if (r.actor == null) throw new ApiError(-100, "您的账户已在另一个设备登录!");
                    }
                    if (route.auth == Auth.LOGIN && r.actor == null) throw new ApiError(-99, "请先登录");
                    payload = route.handler.handle(r);
                } catch (ApiError e) {
                    payload = null;
                    code = e.code;
                    message = e.getMessage();
                }
            }
            send(ex, 200, envelope(code, message, payload));
        } catch (ApiError e) {
            send(ex, 200, envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "server error: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static String envelope(int code, String message, Object payload) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("error_code", code);
        env.put("message", message);
        env.put("response", payload);
        return GSON.toJson(env);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile f;
        synchronized (store) { f = store.files.get(name); }
        if (f == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", f.contentType);
        ex.sendResponseHeaders(200, f.data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(f.data); }
    }

    // ---------------------------------------------------------------- request parsing

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) return;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!b.find()) throw new ApiError("multipart boundary missing");
            for (Part p : parseMultipart(body, b.group(1))) {
                if (p.filename != null) r.files.computeIfAbsent(p.name, k -> new ArrayList<>()).add(p);
                else r.params.put(p.name, p.text());
            }
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                try {
                    r.json = new JsonParser().parse(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError("请求格式错误");
                }
            }
        }
    }

    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hEnd = indexOf(body, headEnd, start);
            if (hEnd < 0 || hEnd > next) break;
            String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, hEnd + 4, Math.max(hEnd + 4, next - 2));
            for (String line : headers.split("\r\n")) {
                String l = line.toLowerCase();
                if (l.startsWith("content-disposition:")) {
                    Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(line);
                    if (n.find()) p.name = n.group(1);
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                    if (f.find()) p.filename = f.group(1);
                } else if (l.startsWith("content-type:")) {
                    p.contentType = line.substring(13).trim();
                }
            }
            if (p.name != null) parts.add(p);
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
