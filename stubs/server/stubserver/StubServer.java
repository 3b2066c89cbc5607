/*
 * Stand-in for the app's server, which can't be had here: small, in memory, plain JSON over HTTP
 * on loopback. Every answer is {"code": 0 or an error, "msg": ..., "data": ...}.
 *   /init     the init check: data 1
 *   /code     {"b": phone}: makes up a 6-digit code, keeps it and logs it as the text message
 *   /login    {"c": phone, "e": code}: checks the code, answers the user, creating one with
 *             registration unfinished for a new phone; users.json beside this file holds more
 *   /homeTab  {"userId": id}: the home tabs for a known user
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {

    private final HttpServer http;
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(20001);
    private final SecureRandom random = new SecureRandom();
    private final JSONArray tabs;

    /** Port 0 takes a free one. */
    public StubServer(int port) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/users.json")), StandardCharsets.UTF_8));
        tabs = data.getJSONArray("tabs");
        JSONArray list = data.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            JSONObject user = list.getJSONObject(i);
            users.put((String) user.remove("phone"), user);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    /** The last code sent to this phone, as its owner would read it from the text message. */
    public String codeSentTo(String phone) {
        return codes.get(phone);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> res = new HashMap<>();
        res.put("code", 0);
        res.put("msg", "ok");
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            res.put("data", answer(exchange.getRequestURI().getPath(), new JSONObject(body.isEmpty() ? "{}" : body)));
        } catch (Failure e) {
            res.put("code", e.code);
            res.put("msg", e.getMessage());
        } catch (Exception e) {
            res.put("code", 500);
            res.put("msg", "服务器错误：" + e);
        }
        byte[] out = new JSONObject(res).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object answer(String path, JSONObject req) throws Exception {
        switch (path) {
            case "/init":
                return 1;
            case "/code": {
                String phone = req.optString("b");
                if (phone.trim().length() != 11) {
                    throw new Failure(1, "电话号码格式错误");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                System.out.println("[stub server] SMS to " + phone + ": 您的验证码是 " + code);
                return null;
            }
            case "/login": {
                String phone = req.optString("c");
                String code = codes.get(phone);
                if (code == null || !code.equals(req.optString("e"))) {
                    throw new Failure(2, "验证码错误");
                }
                codes.remove(phone);
                return users.computeIfAbsent(phone, p -> newUser());
            }
            case "/homeTab": {
                long userId = req.optLong("userId");
                for (JSONObject user : users.values()) {
                    if (user.getLong("userId") == userId) {
                        return tabs;
                    }
                }
                throw new Failure(3, "用户不存在");
            }
            default:
                throw new Failure(404, "not found: " + path);
        }
    }

    private JSONObject newUser() {
        long id = nextUserId.getAndIncrement();
        Map<String, Object> user = new HashMap<>();
        user.put("userId", id);
        user.put("account", "fish" + id);
        user.put("verifyType", 0);
        user.put("realNameVerifyState", 0);
        user.put("videoVerifyState", 0);
        user.put("registerPage", "GenderPage");
        return new JSONObject(user);
    }

    private static class Failure extends Exception {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
