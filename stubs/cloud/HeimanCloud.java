// Stand-in for the smart-home cloud behind HeimanService (the REST API that NetModule's base URL
// names), which cannot be had here: a small HTTP server on 127.0.0.1 that keeps its state in memory
// and answers the app's paths with the JSON shapes that the app's models read, computed from what
// was sent. start() points the app at it through the system property "heiman.url".
package cloud;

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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HeimanCloud {

    public static final String URL_PROPERTY = "heiman.url";

    /** One cloud account. */
    public static class User {
        public final int id;
        public String email;
        public String nickname;
        public String password;
        public String verifyCode;
        public String pushToken;

        User(int id, String email, String nickname, String password) {
            this.id = id;
            this.email = email;
            this.nickname = nickname;
            this.password = password;
        }
    }

    /** What a handler answers: a status and a body (JSON or the plain error text the app matches). */
    public static class Reply {
        final int code;
        final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public static Reply ok(Object body) {
        return new Reply(200, body == null ? "" : body.toString());
    }

    public static Reply error(int code, String text) {
        return new Reply(code, text);
    }

    /** One area's signed-in paths; answers null for a path that is not its own. */
    public interface Routes {
        Reply answer(HeimanCloud cloud, String method, String path, User user, JsonObject json);
    }

    private final HttpServer server;
    /** The device paths' state and the methods a test uses to act as a device or the maker. */
    public final DeviceRoutes devices = new DeviceRoutes(this);
    private final List<Routes> routes = new ArrayList<>(Arrays.<Routes>asList(devices, new SceneRoutes()));
    protected final Map<String, User> usersByEmail = new HashMap<>();
    protected final Map<Integer, User> usersById = new HashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private boolean refuseRefresh;
    private volatile boolean offline;
    private int nextId = 1000;

    private HeimanCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a cloud on a free loopback port and points the app's base URL at it. */
    public static HeimanCloud start() throws IOException {
        HeimanCloud cloud = new HeimanCloud();
        System.setProperty(URL_PROPERTY, cloud.url());
        return cloud;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized User user(String email) {
        return usersByEmail.get(email);
    }

    /** Makes every access token issued so far invalid, as the cloud does when they expire. */
    public synchronized void expireAccessTokens() {
        accessTokens.clear();
    }

    /** From now on a token refresh is refused (an expired or revoked refresh token). */
    public synchronized void refuseRefresh(boolean refuse) {
        refuseRefresh = refuse;
    }

    /** While offline, a request gets no answer: its connection is closed, as when the network is gone. */
    public void offline(boolean offline) {
        this.offline = offline;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (offline) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            String body = read(exchange.getRequestBody());
            JsonObject json = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            synchronized (this) {
                reply = answer(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("Access-Token"), json);
            }
        } catch (RuntimeException e) {
            reply = error(500, "Internal error");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.body.startsWith("{") || reply.body.startsWith("[") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static String text(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    /** Answers one request; the caller holds the lock. */
    protected Reply answer(String method, String path, String token, JsonObject json) {
        if (path.equals("/v2/user_register")) {
            return register(json);
        }
        if (path.equals("/v2/user_auth")) {
            User user = usersByEmail.get(text(json, "email"));
            if (user == null || !user.password.equals(text(json, "password"))) {
                return error(400, "Wrong email or password");
            }
            JsonObject reply = issueTokens(user);
            reply.addProperty("user_id", user.id);
            reply.addProperty("authorize", UUID.randomUUID().toString().substring(0, 8));
            return ok(reply);
        }
        if (path.equals("/v2/user/token/refresh")) {
            Integer id = refreshTokens.remove(text(json, "refresh_token"));
            if (id == null || refuseRefresh) {
                return error(403, "Invalid or expired refresh token");
            }
            accessTokens.values().remove(id);
            return ok(issueTokens(usersById.get(id)));
        }
        if (path.equals("/v2/user/password/forgot")) {
            User user = usersByEmail.get(text(json, "email"));
            if (user == null) {
                return error(404, "Email not found");
            }
            user.verifyCode = String.valueOf(100000 + new java.util.Random().nextInt(900000));
            return ok("");
        }
        if (path.equals("/v2/user/password/foundback")) {
            User user = usersByEmail.get(text(json, "email"));
            if (user == null) {
                return error(404, "Email not found");
            }
            if (user.verifyCode == null || !user.verifyCode.equals(text(json, "verifycode"))) {
                return error(400, "Invalid verify code");
            }
            user.verifyCode = null;
            user.password = text(json, "new_password");
            return ok("");
        }

        User user = accessTokens.containsKey(token) ? usersById.get(accessTokens.get(token)) : null;
        if (user == null) {
            return error(403, "Invalid or expired access token");
        }
        return answerSignedIn(method, path, user, json);
    }

    /** The paths that need a valid Access-Token; user is its owner. */
    protected Reply answerSignedIn(String method, String path, User user, JsonObject json) {
        Matcher m;
        if (path.equals("/v2/user/password/reset")) {
            if (!user.password.equals(text(json, "old_password"))) {
                return error(400, "Old password is invalid");
            }
            user.password = text(json, "new_password");
            return ok("");
        }
        if ((m = match("/v2/user/(\\d+)", path)) != null) {
            User target = usersById.get(Integer.parseInt(m.group(1)));
            if (target == null) {
                return error(404, "User not found");
            }
            if (method.equals("PUT")) {
                String email = text(json, "email");
                if (email != null && !email.equals(target.email)) {
                    if (usersByEmail.containsKey(email)) {
                        return error(401, "Email already exists");
                    }
                    usersByEmail.remove(target.email);
                    target.email = email;
                    target.nickname = email;
                    usersByEmail.put(email, target);
                }
                return ok("");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", target.nickname);
            reply.addProperty("email", target.email);
            return ok(reply);
        }
        if ((m = match("/v2/user/(\\d+)/fcm_(register|unregister)", path)) != null) {
            user.pushToken = m.group(2).equals("register") ? text(json, "token") : null;
            return ok("{}");
        }
        for (Routes area : routes) {
            Reply reply = area.answer(this, method, path, user, json);
            if (reply != null) {
                return reply;
            }
        }
        return error(404, "Resource not found");
    }

    private Reply register(JsonObject json) {
        String email = text(json, "email");
        if (email == null || text(json, "password") == null) {
            return error(400, "Please provide valid phone or email");
        }
        if (usersByEmail.containsKey(email)) {
            return error(401, "Email already exists");
        }
        String nickname = text(json, "nickname");
        User user = new User(nextId++, email, nickname == null ? email : nickname, text(json, "password"));
        usersByEmail.put(email, user);
        usersById.put(user.id, user);
        JsonObject reply = new JsonObject();
        reply.addProperty("user_id", user.id);
        reply.addProperty("email", email);
        return ok(reply);
    }

    private JsonObject issueTokens(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("expire_in", 7200);
        return reply;
    }
}
