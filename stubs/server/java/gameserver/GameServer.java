// Stand-in for the game's web server (every https://...example//... address the app posts to):
// a small HTTP server on 127.0.0.1 that keeps its state in memory.
package gameserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.util.*;

/**
 * Answers the app's form POSTs by the "action" field, else by the path's last segment; host names
 * are ignored. Config and wares come from gameserver/data.json on the class path.
 */
public class GameServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer mServer;
    private final JsonObject mConfig;
    private final JsonArray mWares;
    private final List<Map<String, String>> mRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** userid -> {nickname, headurl} */
    private final Map<String, String[]> mUsers = new LinkedHashMap<>();
    /** mtype -> userid -> {step, timesec}, each user's best */
    private final Map<String, Map<String, long[]>> mBests = new LinkedHashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    private int mOrderSeq;

    private GameServer(JsonObject data) throws IOException {
        mConfig = data.getAsJsonObject("config");
        mWares = data.has("wares") ? data.getAsJsonArray("wares") : new JsonArray();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::serve);
    }

    /** Binds 127.0.0.1 on a free port, loads the data file and starts serving. */
    public static GameServer start() throws IOException {
        try (InputStream in = Objects.requireNonNull(GameServer.class.getResourceAsStream("/gameserver/data.json"),
                "gameserver/data.json is not on the class path")) {
            GameServer server = new GameServer(JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            server.mServer.start();
            return server;
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The live config answered to getAppConfig; changes show in the next answer. */
    public JsonObject config() {
        return mConfig;
    }

    /** Every HTTP form request (its fields plus "path"), in order; a synchronized list. */
    public List<Map<String, String>> requests() {
        return mRequests;
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            URI uri = exchange.getRequestURI();
            // "//miniapp/..." parses as an authority; put the path back together
            String path = (uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() : "") + uri.getRawPath();
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String answer;
            try {
                Map<String, String> form = new LinkedHashMap<>();
                parseForm(uri.getRawQuery(), form);
                parseForm(text, form);
                Map<String, String> record = new LinkedHashMap<>(form);
                record.put("path", path);
                mRequests.add(record);
                answer = handle(path, form);
            } catch (RuntimeException e) {
                answer = error("服务器错误 " + e);
            }
            body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            code = 404; // e.g. GET /head/<userid>.png: there are no pictures
            body = "not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> form) {
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
    }

    /** The answer to one request, the same as over HTTP (direct calls are not added to requests()). */
    public synchronized String handle(String path, Map<String, String> form) {
        form = form == null ? Collections.emptyMap() : form;
        String action = form.get("action");
        if (action == null || action.isEmpty()) {
            String p = path == null ? "" : path.split("\\?")[0];
            action = p.substring(p.lastIndexOf('/') + 1);
        }
        String userid = form.getOrDefault("userid", "");
        JsonObject ok = new JsonObject();
        ok.addProperty("status", 0);
        switch (action.toLowerCase()) {
            case "getappconfig":
                return GSON.toJson(mConfig);
            case "addtaptj":
            case "addadaction":
            case "loginout.ashx":
                return GSON.toJson(ok);
            case "updateusercj": {
                if (!mUsers.containsKey(userid)) {
                    return error("用户未登录");
                }
                long[] score;
                try {
                    score = new long[]{Long.parseLong(form.get("step")), Long.parseLong(form.get("timesec"))};
                } catch (NumberFormatException e) {
                    return error("成绩有误");
                }
                // 保留最好成绩：步数少者胜，步数相同用时少者胜
                mBests.computeIfAbsent(form.getOrDefault("mtype", ""), k -> new LinkedHashMap<>()).merge(userid, score,
                        (old, now) -> now[0] < old[0] || (now[0] == old[0] && now[1] < old[1]) ? now : old);
                return GSON.toJson(ok);
            }
            case "queryrank": {
                List<Map.Entry<String, long[]>> list = new ArrayList<>(
                        mBests.getOrDefault(form.getOrDefault("mtype", ""), Collections.emptyMap()).entrySet());
                list.sort(Comparator.<Map.Entry<String, long[]>>comparingLong(e -> e.getValue()[0])
                        .thenComparingLong(e -> e.getValue()[1]));
                JsonArray items = new JsonArray();
                for (Map.Entry<String, long[]> e : list) {
                    String[] user = mUsers.get(e.getKey());
                    JsonObject item = new JsonObject();
                    item.addProperty("userid", e.getKey());
                    item.addProperty("rank", String.valueOf(items.size() + 1));
                    item.addProperty("nickname", encodeNickname(user[0]));
                    item.addProperty("headurl", enc(user[1]));
                    item.addProperty("step", String.valueOf(e.getValue()[0]));
                    item.addProperty("timesec", String.valueOf(e.getValue()[1]));
                    items.add(item);
                }
                ok.add("items", items);
                return GSON.toJson(ok);
            }
            case "wxlogin": {
                String code = form.getOrDefault("code", "");
                if (code.isEmpty()) {
                    return error("微信登录失败");
                }
                String id = "wx_" + code;
                mUsers.putIfAbsent(id, new String[]{"玩家" + code, url() + "/head/" + id + ".png"});
                ok.addProperty("userid", id);
                return GSON.toJson(ok);
            }
            case "writeoff":
                mUsers.remove(userid);
                mBests.values().forEach(bests -> bests.remove(userid));
                return GSON.toJson(ok);
            case "getuserinfo": {
                if (userid.isEmpty()) {
                    return GSON.toJson(ok); // logged out: an empty profile
                }
                String[] user = mUsers.get(userid);
                if (user == null) {
                    return error("用户不存在");
                }
                ok.addProperty("nickname", encodeNickname(user[0]));
                ok.addProperty("headurl", enc(user[1]));
                return GSON.toJson(ok);
            }
            case "getvipwares": {
                JsonArray items = new JsonArray();
                for (JsonElement ware : mWares) {
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, JsonElement> field : ware.getAsJsonObject().entrySet()) {
                        item.addProperty(field.getKey(), enc(field.getValue().getAsString()));
                    }
                    items.add(item);
                }
                ok.add("items", items);
                return GSON.toJson(ok);
            }
            case "getuservipinfo":
                ok.addProperty("isvip", "0");
                ok.addProperty("expire_date", "");
                return GSON.toJson(ok);
            case "createorder.ashx":
                return createOrder(form.getOrDefault("waresid", ""), ok);
            default:
                return error("未知请求");
        }
    }

    private String createOrder(String waresid, JsonObject ok) {
        if (mWares.asList().stream().noneMatch(w -> waresid.equals(w.getAsJsonObject().get("waresid").getAsString()))) {
            return error("商品不存在");
        }
        String orderid = String.format("hnt%08d", ++mOrderSeq);
        byte[] nonce = new byte[16];
        mRandom.nextBytes(nonce);
        JsonObject data = new JsonObject();
        data.addProperty("appid", "YOUR_WX_APP_ID");
        data.addProperty("partnerid", "1900000000");
        data.addProperty("prepayid", "wx_prepay_" + orderid);
        data.addProperty("packagevalue", "Sign=WXPay");
        data.addProperty("noncestr", HexFormat.of().formatHex(nonce));
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("orderid", orderid);
        // sign = hex SHA-256 of the other fields as "k=v&k=v..." in the order above
        StringJoiner joined = new StringJoiner("&");
        data.entrySet().forEach(e -> joined.add(e.getKey() + "=" + e.getValue().getAsString()));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            data.addProperty("sign", HexFormat.of().formatHex(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        ok.add("orderData", data);
        return GSON.toJson(ok);
    }

    private static String error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", enc(msg));
        return GSON.toJson(o);
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** Non-ASCII chars as \\uXXXX escapes, then URL-encoded, as the app decodes it. */
    private static String encodeNickname(String nickname) {
        StringBuilder sb = new StringBuilder();
        for (char c : nickname.toCharArray()) {
            sb.append(c > 0x7f ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return enc(sb.toString());
    }
}
