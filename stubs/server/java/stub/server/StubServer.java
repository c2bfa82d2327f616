// Stand-in of the app's backend for tests: one HTTP server on 127.0.0.1 that routes by method + path
// pattern ({var} = one segment, {var...} = the rest), parses JSON/form/query/multipart bodies, answers
// in the app's envelope {data, error{code,message}, paging} (nulls omitted), resolves the caller from
// the login token (header "Token", else "Authorization: Bearer ..", else query "token"), keeps all
// state in memory (State) and loads reference data from stubs/server/seed/*.json. Areas register
// their routes in install(): AccountRoutes, FileRoutes, Soap (SOAP services), ThirdPartyRoutes.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** Header the app sends the login token in (see /work/tools/DECISIONS.md, helper "bases"). */
    public static final String TOKEN_HEADER = "Token";

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state;
    public final Soap soap;
    public final ThirdPartyRoutes thirdParty;
    private final Map<String, JsonElement> seeds = new TreeMap<String, JsonElement>();
    private final List<Route> routes = new ArrayList<Route>();
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(int port) {
        this(port, null);
    }

    /** seedDir null: system property stub.seed, env STUB_SEED, else stubs/server/seed found from the working dir up. */
    public StubServer(int port, File seedDir) {
        this.requestedPort = port;
        loadSeeds(seedDir != null ? seedDir : findSeedDir());
        this.state = new State(this);
        this.soap = new Soap(this);
        this.thirdParty = new ThirdPartyRoutes(this);
        install();
    }

    /** Every area registers its routes here. */
    protected void install() {
        new AccountRoutes(this).install();
        soap.install();
        thirdParty.install();
        new CustomerRoutes(this).install();
        new NoteRoutes(this).install();
        new PolicyRoutes(this).install();
        new HomeRoutes(this).install();
        new ProductRoutes(this).install();
        new SettingsRoutes(this).install();
        new ProposalRoutes(this).install();
        new CardRoutes(this).install();
        new MessageRoutes(this).install();
        new CloudRoutes(this).install();
        new WebRoutes(this).install();
        new FileRoutes(this).install(); // last: holds the OSS catch-all /{bucket}/{key...}
        route("GET", "/_stub/sms", req -> Reply.json(state.smsOutbox(req.query("phone"))));
        route("GET", "/_stub/ping", req -> Reply.text("ok"));
    }

    // ------------------------------------------------------------------ lifecycle

    public synchronized StubServer start() throws IOException {
        if (http != null) {
            return this;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized int port() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    /** Base URL the app's setting should carry, e.g. http://127.0.0.1:8123 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer s = new StubServer(port).start();
        System.out.println(s.port());
        System.out.flush();
    }

    // ------------------------------------------------------------------ seeds

    private static File findSeedDir() {
        String p = System.getProperty("stub.seed");
        if (p == null || p.isEmpty()) {
            p = System.getenv("STUB_SEED");
        }
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/seed");
            if (f.isDirectory()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    private void loadSeeds(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                seeds.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseString(text));
            } catch (Exception e) {
                throw new IllegalStateException("bad seed file " + f + ": " + e.getMessage(), e);
            }
        }
    }

    /** Parsed content of seed/<name>.json, or null. Callers must not modify it. */
    public JsonElement seed(String name) {
        return seeds.get(name);
    }

    // ------------------------------------------------------------------ routing

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Pattern VAR = Pattern.compile("\\{(\\w+)(\\.\\.\\.)?\\}");

    private static final class Route {
        final String method;
        final String pattern;
        final Pattern regex;
        final List<String> vars = new ArrayList<String>();
        final int score;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method.toUpperCase(Locale.ROOT);
            this.pattern = pattern;
            this.handler = handler;
            StringBuilder re = new StringBuilder("^");
            int s = 0;
            for (String seg : normalize(pattern).split("/")) {
                if (seg.isEmpty()) {
                    continue;
                }
                re.append('/');
                Matcher vm = VAR.matcher(seg);
                int last = 0;
                boolean hasVar = false;
                while (vm.find()) {
                    if (vm.start() > last) re.append(Pattern.quote(seg.substring(last, vm.start())));
                    vars.add(vm.group(1));
                    re.append(vm.group(2) != null ? "(.+)" : "([^/]+?)");
                    hasVar = true;
                    last = vm.end();
                }
                if (last < seg.length()) re.append(Pattern.quote(seg.substring(last)));
                s += !hasVar ? 100 : (seg.length() > last || seg.indexOf('{') > 0 ? 50 : (seg.endsWith("...}") ? 0 : 1));
            }
            re.append("/?$");
            this.regex = Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE);
            this.score = s;
        }
    }

    /** Registers a handler; method "*" matches any. More literal segments win over {vars}; {rest...} loses. */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(this, ex);
            reply = dispatch(req);
        } catch (Fail f) {
            reply = f.reply;
        } catch (Exception e) {
            reply = Reply.error(500, "500", "stub server error: " + e);
        }
        try {
            send(ex, req, reply);
        } finally {
            ex.close();
        }
    }

    private Reply dispatch(Req req) throws Exception {
        Route best = null;
        Matcher bestM = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route r : routes) {
                Matcher m = r.regex.matcher(req.path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                boolean methodOk = r.method.equals("*") || r.method.equals(req.method)
                        || (req.method.equals("HEAD") && r.method.equals("GET"));
                if (methodOk && (best == null || r.score > best.score)) {
                    best = r;
                    bestM = m;
                }
            }
        }
        if (best == null) {
            return pathKnown ? Reply.error(405, "405", "method not allowed: " + req.method + " " + req.path)
                    : Reply.error(404, "404", "no route: " + req.method + " " + req.path);
        }
        for (int i = 0; i < best.vars.size(); i++) {
            req.pathVars.put(best.vars.get(i), urlDecode(bestM.group(i + 1)));
        }
        Reply r = best.handler.handle(req);
        return r == null ? Reply.ok(null) : r;
    }

    private static void send(HttpExchange ex, Req req, Reply reply) throws IOException {
        Headers h = ex.getResponseHeaders();
        for (Map.Entry<String, String> e : reply.headers.entrySet()) {
            h.set(e.getKey(), e.getValue());
        }
        h.set("Content-Type", reply.contentType);
        byte[] body = reply.body == null ? new byte[0] : reply.body;
        boolean head = req != null && "HEAD".equals(req.method);
        if (head) {
            h.set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(reply.status, -1);
            return;
        }
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (q == null || q.isEmpty()) {
            return out;
        }
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                out.put(k, v);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ request

    /** One incoming request with its parsed parts. */
    public static final class Req {
        public final StubServer server;
        public final HttpExchange exchange;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> pathVars = new HashMap<String, String>();
        public final byte[] body;
        private Map<String, String> form;
        private JsonElement json;
        private boolean jsonParsed;
        private List<Part> parts;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.exchange = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "/" : uri.getRawPath();
            // A request target starting with "//" (the OSS SDK's IP-endpoint URLs) parses its first segment as an authority.
            if (uri.getScheme() == null && uri.getRawAuthority() != null) raw = "/" + uri.getRawAuthority() + raw;
            this.path = normalize(raw);
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.body = readAll(ex.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String contentType() {
            String ct = header("Content-Type");
            return ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String var(String name) {
            return pathVars.get(name);
        }

        public int intVar(String name) {
            return toInt(var(name), -1);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** application/x-www-form-urlencoded body fields (empty otherwise). */
        public Map<String, String> form() {
            if (form == null) {
                form = contentType().startsWith("application/x-www-form-urlencoded")
                        ? parseQuery(bodyText()) : Collections.<String, String>emptyMap();
            }
            return form;
        }

        /** The body as JSON (object/array), or null when it is not JSON. */
        public JsonElement json() {
            if (!jsonParsed) {
                jsonParsed = true;
                String t = bodyText().trim();
                if (t.startsWith("{") || t.startsWith("[")) {
                    try {
                        json = JsonParser.parseString(t);
                    } catch (Exception e) {
                        json = null;
                    }
                }
            }
            return json;
        }

        /** The JSON body as an object ({} when absent). */
        public JsonObject obj() {
            JsonElement j = json();
            return j != null && j.isJsonObject() ? j.getAsJsonObject() : new JsonObject();
        }

        public <T> T body(Class<T> type) {
            JsonElement j = json();
            return j == null ? null : GSON.fromJson(j, type);
        }

        /** Looks a value up in the path vars, query, form, multipart text parts, then top-level JSON fields (name case-insensitive there). */
        public String param(String name) {
            String v = pathVars.get(name);
            if (v == null) v = query.get(name);
            if (v == null) v = form().get(name);
            if (v == null && contentType().startsWith("multipart/")) {
                Part p = part(name);
                if (p != null && p.filename == null) v = p.text();
            }
            if (v == null) {
                JsonObject o = obj();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isJsonNull()) {
                        v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                        break;
                    }
                }
            }
            return v;
        }

        /** First non-empty of several names (e.g. "phone", "userName"). */
        public String param(String... names) {
            for (String n : names) {
                String v = param(n);
                if (v != null && !v.isEmpty()) return v;
            }
            return null;
        }

        public int intParam(String name, int dflt) {
            return toInt(param(name), dflt);
        }

        public List<Part> parts() {
            if (parts == null) {
                parts = Multipart.parse(contentType(), header("Content-Type"), body);
            }
            return parts;
        }

        public Part part(String name) {
            for (Part p : parts()) {
                if (name.equals(p.name)) return p;
            }
            return null;
        }

        /** The caller's login token, from header Token, else Authorization (Bearer stripped), else query token. */
        public String token() {
            String t = header(TOKEN_HEADER);
            if (t == null || t.isEmpty()) {
                t = header("Authorization");
                if (t != null && t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7);
            }
            if (t == null || t.isEmpty()) t = query.get("token");
            return t == null || t.isEmpty() ? null : t.trim();
        }

        /** The session of the token, or null. */
        public State.Session session() {
            return server.state.session(token());
        }

        /** The logged-in session; otherwise the request ends with 401 + error envelope. */
        public State.Session auth() {
            State.Session s = session();
            if (s == null) throw new Fail(Reply.error(401, "401", "未登录或登录已失效"));
            return s;
        }

        /** The logged-in caller's account (401 otherwise); its data map holds each area's per-agent state. */
        public State.Account account() {
            State.Account a = server.state.account(auth().userId);
            if (a == null) throw new Fail(Reply.error(401, "401", "账号不存在"));
            return a;
        }

        /** scheme://host:port this request reached (for URLs handed back to the app). */
        public String base() {
            String host = header("Host");
            return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + server.port() : host);
        }

        /** Turns a server-relative path ("/files/..") into a full URL on this server; full URLs stay. */
        public String abs(String url) {
            if (url == null || url.isEmpty() || url.contains("://")) return url;
            return base() + (url.startsWith("/") ? url : "/" + url);
        }
    }

    static int toInt(String s, int dflt) {
        if (s == null) return dflt;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One part of a multipart/form-data body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Multipart {
        static List<Part> parse(String lowerCt, String ct, byte[] body) {
            List<Part> out = new ArrayList<Part>();
            if (!lowerCt.startsWith("multipart/")) return out;
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE).matcher(ct);
            if (!bm.find()) return out;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start = skipCrlf(body, start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int next = indexOf(body, delim, dataStart);
                if (next < 0) break;
                int dataEnd = next;
                if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                Matcher ctm = Pattern.compile("(?im)^content-type:\\s*(.+)$").matcher(headers);
                out.add(new Part(name, filename, ctm.find() ? ctm.group(1).trim() : null, data));
                pos = next;
            }
            return out;
        }

        private static String headerParam(String headers, String key) {
            Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            if (m.find()) return m.group(1);
            m = Pattern.compile("(?i)[;\\s]" + key + "=([^;\\r\\n]*)").matcher(headers);
            return m.find() ? m.group(1).trim() : null;
        }

        private static int skipCrlf(byte[] b, int i) {
            if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') return i + 2;
            return i;
        }

        static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }

    // ------------------------------------------------------------------ replies

    /** An HTTP answer. ok/fail build the app's envelope. */
    public static final class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        /** {"data": data} */
        public static Reply ok(Object data) {
            return envelope(data, null, null);
        }

        /** {"data": data, "paging": {page, pageSize, hasMore, total}} */
        public static Reply ok(Object data, Paging paging) {
            return envelope(data, null, paging);
        }

        /** App-level failure, HTTP 200: {"error": {"code", "message"}} (no data). */
        public static Reply fail(String code, String message) {
            return envelope(null, new ErrorInfo(code, message), null);
        }

        /** Failure with another HTTP status (auth, transport-level faults, /proposal/check rejections). */
        public static Reply error(int status, String code, String message) {
            Reply r = fail(code, message);
            r.status = status;
            return r;
        }

        static Reply envelope(Object data, ErrorInfo error, Paging paging) {
            JsonObject o = new JsonObject();
            if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
            if (error != null) o.add("error", GSON.toJsonTree(error));
            if (paging != null) o.add("paging", GSON.toJsonTree(paging));
            return json(o);
        }

        /** Any object as JSON, no envelope (own shapes such as {"result":1}). */
        public static Reply json(Object value) {
            Reply r = new Reply();
            r.body = GSON.toJson(value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value))
                    .getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply text(String text) {
            return bytes(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        }

        public static Reply html(String html) {
            return bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }

        public static Reply xml(String xml) {
            return bytes(xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
        }

        public static Reply bytes(byte[] data, String contentType) {
            Reply r = new Reply();
            r.body = data;
            r.contentType = contentType == null ? "application/octet-stream" : contentType;
            return r;
        }

        public Reply status(int status) {
            this.status = status;
            return this;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final class ErrorInfo {
        public final String code;
        public final String message;

        public ErrorInfo(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static final class Paging {
        public final int page;
        public final int pageSize;
        public final boolean hasMore;
        public final int total;

        public Paging(int page, int pageSize, int total) {
            this.page = page;
            this.pageSize = pageSize;
            this.total = total;
            this.hasMore = (long) page * pageSize < total;
        }

        /** The items of page (1-based) out of all. */
        public <T> List<T> slice(List<T> all) {
            int from = Math.max(0, (page - 1) * pageSize);
            if (from >= all.size()) return new ArrayList<T>();
            return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
        }
    }

    /** Thrown by handlers to end a request with a given reply. */
    public static final class Fail extends RuntimeException {
        public final Reply reply;

        public Fail(Reply reply) {
            super(reply.status + "");
            this.reply = reply;
        }

        /** App-level failure (HTTP 200 + error envelope). */
        public static Fail of(String code, String message) {
            return new Fail(Reply.fail(code, message));
        }
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
