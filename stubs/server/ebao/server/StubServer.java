/*
 * Stand-in for the app's backend server, which cannot be reached from here. It serves only the
 * paths the app calls, over the JDK's HttpServer, from the seed data in stubs/server/seed.json.
 * Every answer is one flat JSON object with code (0 = OK, 1000 = not logged in) and message.
 */
package ebao.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    public static final String CONTEXT = "/ebao123";
    public static final String COOKIE = "JSESSIONID";
    static final Gson GSON = new Gson();

    private static StubServer instance;

    /** The seed data, changed in place by the handlers. */
    public final JsonObject data;
    /** Session token to session. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** The last SMS or verification code made for a phone number (there is no SMS gateway). */
    public final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer http;
    public final String baseUrl;

    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    public static class Session {
        public String userId;
        public String captcha;
        /** "phone:type" to code. */
        public final Map<String, String> smsCodes = new HashMap<>();
        /** The phone whose SMS code checksmscode accepted. */
        public String checkedPhone;
    }

    /** Thrown by a handler to answer with a code other than 0. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form fields, uploaded files, session, and a raw answer if not JSON. */
    public class Req {
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public Session session;
        String newToken;
        byte[] rawBody;
        String rawType;

        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in user's record, or a Fail with code 1000. */
        public JsonObject user() {
            JsonObject u = session == null || session.userId == null ? null : findUser(session.userId);
            if (u == null) {
                throw new Fail(1000, "请先登录");
            }
            return u;
        }

        /** The session this request carries, or a new one sent back with Set-Cookie. */
        public Session session() {
            if (session == null) {
                newSession();
            }
            return session;
        }

        public Session newSession() {
            newToken = UUID.randomUUID().toString().replace("-", "");
            session = new Session();
            sessions.put(newToken, session);
            return session;
        }

        public void raw(String type, byte[] body) {
            rawType = type;
            rawBody = body;
        }
    }

    private StubServer(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        SeedDates.apply(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
        SecurityApi.register(this);
        PersonalApi.register(this);
        FamilyApi.register(this);
        CommonApi.register(this);
        KnowledgeApi.register(this);
        AssistantApi.register(this);
        InsuranceApi.register(this);
    }

    /** Starts the server once per JVM on a free port and points the app at it (ebao.base_url). */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer(Integer.getInteger("ebao.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ebao.base_url", instance.baseUrl);
        }
        return instance;
    }

    /** Adds a handler for a path under the context, e.g. "/security/login.htm". */
    public void on(String path, Handler handler) {
        handlers.put(CONTEXT + path, handler);
    }

    public JsonArray list(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    public JsonObject findUser(String userId) {
        return find("users", "user_id", userId);
    }

    /** The first record of list key whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A copy of o without the keys given (e.g. the password). */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    /** Rows start..start+count of list, the page that a list screen asks for. */
    public static JsonArray page(JsonArray all, Req req) {
        return page(all, Math.max(0, req.getInt("start", 0)), req.getInt("count", 30));
    }

    static JsonArray page(JsonArray all, int start, int count) {
        JsonArray out = new JsonArray();
        for (int i = start; i < all.size() && i < start + count; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** An answer holding value under key (the field the vo class reads). */
    static JsonObject answer(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A new object with the fields given of from, as strings. */
    static JsonObject pick(JsonObject from, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(from, k));
        }
        return o;
    }

    /** o, or a Fail with message when it is null. */
    static JsonObject found(JsonObject o, String message) {
        if (o == null) {
            throw new Fail(1, message);
        }
        return o;
    }

    /** Newest first by a date field. */
    static Comparator<JsonObject> newestFirst(String field) {
        return Comparator.comparing((JsonObject o) -> str(o, field)).reversed();
    }

    /** Whether day lies in from..to, both ends included and either empty meaning open. */
    static boolean between(String day, String from, String to) {
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** An amount in yuan to two places, an empty one being 0. */
    static BigDecimal amount(String amount) {
        return new BigDecimal(amount.isEmpty() ? "0" : amount).setScale(2);
    }

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "成功");
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Req req = new Req();
        JsonObject answer;
        try {
            String token = cookieToken(ex.getRequestHeaders().getFirst("Cookie"));
            req.session = token == null ? null : sessions.get(token);
            parseQuery(ex.getRequestURI().getRawQuery(), req.form);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, req.form, req.files);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.form);
            }
            Handler h = handlers.get(path);
            if (h == null) {
                h = StaticPages.find(path);
            }
            if (h == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            answer = h.handle(req);
            if (answer != null && !answer.has("code")) {
                JsonObject full = ok();
                for (Map.Entry<String, JsonElement> e : answer.entrySet()) {
                    full.add(e.getKey(), e.getValue());
                }
                answer = full;
            }
        } catch (Fail f) {
            answer = new JsonObject();
            answer.addProperty("code", f.code);
            answer.addProperty("message", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = new JsonObject();
            answer.addProperty("code", 9999);
            answer.addProperty("message", "服务器错误: " + e);
        }
        if (req.newToken != null) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + req.newToken + "; Path=" + CONTEXT);
        }
        byte[] out;
        if (req.rawBody != null) {
            out = req.rawBody;
            ex.getResponseHeaders().set("Content-Type", req.rawType);
        } else {
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The value of the first name=value pair of a Cookie header (the app sends back the raw Set-Cookie). */
    static String cookieToken(String header) {
        if (header == null || header.isEmpty()) {
            return null;
        }
        String first = header.split(";")[0].trim();
        int eq = first.indexOf('=');
        return eq < 0 ? null : first.substring(eq + 1);
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Starts the server alone: java ebao.server.StubServer [port]. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("ebao.port", args[0]);
        }
        System.out.println("stand-in server at " + start().baseUrl);
    }
}
