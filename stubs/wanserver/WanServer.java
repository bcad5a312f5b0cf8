/*
 * Stand-in for the account and pay server the SDK talks to (Api.BASE_URL): a small HTTP server on the
 * JDK's com.sun.net.httpserver. It checks each request's sign (md5(body + channelKey)), answers in
 * WanRequest's envelope ({"errno":1,"data":..} / {"errno":0,"msg":..} / {"errno":2} for a bad token)
 * and keeps devices' accounts, users, SMS codes, tokens, roles and orders in memory. Billing answers
 * unpaid; GET pages (pay page, download, H5 centre, agreement) are plain HTML.
 */
package wanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WanServer {

    public final Map<String, Object> initData = new HashMap<>();
    public final List<Map<String, Object>> roles = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public int moneyLimit;
    public int badSigns;
    /** Paths answered with errno 1 and this raw JSON as data ("null", "\"\""): a server with no data. */
    public final Map<String, String> rawData = new HashMap<>();

    private final HttpServer http;
    private final String channelKey;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Integer> rememberTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    // device_id -> {accounts, phones} that logged in there, newest first
    private final Map<String, List<LinkedList<String>>> devices = new HashMap<>();
    private int nextUid;

    private WanServer(String host, int port, String channelKey) throws IOException {
        this.channelKey = channelKey;
        this.base = "http://" + host + ":" + port;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        reset();
    }

    public static WanServer start(String host, int port, String channelKey) throws IOException {
        WanServer server = new WanServer(host, port, channelKey);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void reset() {
        users.clear();
        tokens.clear();
        rememberTokens.clear();
        codes.clear();
        devices.clear();
        roles.clear();
        orders.clear();
        rawData.clear();
        moneyLimit = 10000;
        badSigns = 0;
        nextUid = 10001;
        initData.clear();
        initData.put("update", 0);
        initData.put("ysdk_can_switch_login", 0);
        initData.put("update_version", 0);
        initData.put("update_url", base + "/download");
        initData.put("update_notice", "发现新版本");
        initData.put("recommend_game_url", "");
        initData.put("tel", "400-800-1234");
        initData.put("qq", "800012345");
        initData.put("platform_service_qq", "800012346");
        initData.put("gift_url", base + "/h5/gift");
        initData.put("activity_url", base + "/h5/activity");
        initData.put("bbs_url", base + "/h5/bbs");
        initData.put("service_center_url", base + "/h5/service");
        initData.put("agreement_url", base + "/agreement");
        initData.put("message_center_url", base + "/h5/message");
        initData.put("last_message_url", base + "/h5/message/last");
        initData.put("h5_center_url", base + "/h5/center");
        initData.put("hide_ltd", 0);
        initData.put("show_win", 1);
    }

    public synchronized int addUser(String account, String phone, String password) {
        Map<String, Object> u = new HashMap<>();
        int uid = nextUid++;
        u.put("uid", uid);
        u.put("account", account);
        u.put("phone", phone);
        u.put("password", password);
        u.put("qq", "");
        u.put("is_pay_user", 0);
        u.put("identify_ask", 0);
        u.put("identify_status", 0);
        u.put("identify_msg", "根据国家防沉迷规定，游戏用户需完成实名认证");
        u.put("avatar", "");
        u.put("real_name", "");
        u.put("id_card", "");
        u.put("login_type", 0);
        users.put(uid, u);
        return uid;
    }

    public synchronized Map<String, Object> user(int uid) {
        return users.get(uid);
    }

    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The user-info tokens; remember tokens (auto login) stay valid. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        String answer;
        String type;
        if ("GET".equals(exchange.getRequestMethod())) {
            answer = page(path, param(query, "order_id"));
            type = "text/html; charset=utf-8";
        } else {
            JSONObject json;
            try {
                synchronized (this) {
                    json = answer(path, param(query, "sign"), body);
                }
            } catch (Exception e) {
                json = refuse("服务器错误: " + e);
            }
            System.out.println("WanServer " + path + " -> errno " + json.optInt("errno"));
            answer = json.toString();
            type = "application/json; charset=utf-8";
        }
        List<String> cookie = exchange.getRequestHeaders().get("Cookie");
        if (cookie == null || !cookie.toString().contains("wan_sid=")) {
            exchange.getResponseHeaders().add("Set-Cookie", "wan_sid=" + newToken() + "; Path=/");
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private JSONObject answer(String path, String sign, String body) throws Exception {
        if (!md5(body + channelKey).equals(sign)) {
            badSigns++;
            return refuse("签名错误");
        }
        if (rawData.containsKey(path)) {
            return new JSONObject("{\"errno\":1,\"data\":" + rawData.get(path) + "}");
        }
        JSONObject b = body.isEmpty() ? new JSONObject() : new JSONObject(body);
        String device = str(b, "device_id");
        String phone = str(b, "phone");
        String code = str(b, "code");
        String password = str(b, "password");
        Map<String, Object> u;
        switch (path) {
            case "/game/init":
                return ok(new JSONObject(initData));
            case "/user/deviceuser": {
                List<LinkedList<String>> lists = device(device);
                return ok(new JSONObject().put("accounts_list", new JSONArray(lists.get(0)))
                        .put("phones_list", new JSONArray(lists.get(1))));
            }
            case "/user/quickreg": {
                String account;
                do {
                    account = "wan" + String.format("%06d", random.nextInt(1000000));
                } while (find("account", account) != null);
                String pass = newToken().substring(0, 8);
                JSONObject d = login(users.get(addUser(account, null, pass)), 1, 1, device);
                return ok(d.put("account", account).put("password", pass));
            }
            case "/user/register": {
                String account = str(b, "account");
                if (!phone.isEmpty()) {
                    if (password.isEmpty()) return refuse("请输入密码");
                    if (find("phone", phone) != null) return refuse("该手机号已注册");
                    if (!code.equals(codes.get(phone))) return refuse("验证码错误");
                    return ok(login(users.get(addUser(null, phone, password)), 2, 1, device).put("phone", phone));
                }
                if (account.isEmpty() || password.isEmpty()) return refuse("请输入账号和密码");
                if (find("account", account) != null) return refuse("该账号已存在");
                return ok(login(users.get(addUser(account, null, password)), 1, 1, device).put("account", account));
            }
            case "/user/login": {
                String account = str(b, "account");
                if (account.isEmpty() || password.isEmpty()) return refuse("请输入账号和密码");
                u = find("account", account);
                if (u == null) return refuse("账号不存在");
                if (!password.equals(u.get("password"))) return refuse("密码错误");
                return ok(login(u, 1, 0, device));
            }
            case "/phone/pwdlogin":
                if (phone.isEmpty() || password.isEmpty()) return refuse("请输入手机号和密码");
                u = find("phone", phone);
                if (u == null) return refuse("该手机号未注册");
                if (!password.equals(u.get("password"))) return refuse("密码错误");
                return ok(login(u, 2, 0, device));
            case "/phone/getcode":
                return sendCode(phone);
            case "/phone/codelogin": {
                if (phone.isEmpty() || code.isEmpty()) return refuse("请输入手机号和验证码");
                if (!code.equals(codes.get(phone))) return refuse("验证码错误");
                u = find("phone", phone);
                boolean isNew = u == null;
                if (isNew) u = users.get(addUser(null, phone, null));
                return ok(login(u, 3, isNew ? 1 : 0, device));
            }
            case "/phone/autologin": {
                Integer uid = rememberTokens.get(str(b, "remember_token"));
                if (uid == null) return refuse("登录已过期，请重新登录");
                return ok(login(users.get(uid), 0, 0, device));
            }
            case "/user/smsnologin":
                return sendCode(phone);
            case "/user/resetpassnologin":
                if (phone.isEmpty() || code.isEmpty() || password.isEmpty()) return refuse("请填写手机号、验证码和新密码");
                u = find("phone", phone);
                if (u == null) return refuse("该手机号未注册");
                if (!code.equals(codes.get(phone))) return refuse("验证码错误");
                u.put("password", password);
                return ok(new JSONObject().put("account", u.get("account") == null ? "" : u.get("account")));
            default:
                break;
        }
        Integer uid = tokens.get(str(b, "token"));
        if (uid == null) {
            return new JSONObject().put("errno", 2);
        }
        u = users.get(uid);
        int amount = b.optInt("amount");
        switch (path) {
            case "/user/sms":
                return sendCode(phone);
            case "/user/setphone":
                if (phone.isEmpty() || code.isEmpty()) return refuse("请输入手机号和验证码");
                if (!code.equals(codes.get(phone))) return refuse("验证码错误");
                u.put("phone", phone);
                return ok(new JSONObject());
            case "/user/setidcard": {
                String name = str(b, "real_name");
                String idCard = str(b, "id_card");
                if (name.isEmpty()) return refuse("请输入真实姓名");
                if (idCard.length() != 18) return refuse("身份证号码有误");
                u.put("real_name", name);
                u.put("id_card", idCard);
                u.put("identify_status", 1);
                return ok(new JSONObject());
            }
            case "/user/creategamerole":
                roles.add(toMap(b));
                return ok(new JSONObject());
            case "/pay/fcm/identify":
                return ok(new JSONObject().put("identify_status", u.get("identify_status"))
                        .put("identify_msg", u.get("identify_msg")));
            case "/pay/fcm/money":
                if (amount > moneyLimit) return refuse("超出充值限额");
                return ok(new JSONObject());
            case "/pay/paylist": {
                JSONArray list = new JSONArray();
                String[] ways = {"alipay", "支付宝", "wxpay", "微信支付", "ylpay", "银联支付", "yhpay", "快捷支付"};
                for (int i = 0; i < ways.length; i += 2) {
                    list.put(new JSONObject().put("type", ways[i]).put("name", ways[i + 1]));
                }
                return ok(new JSONObject().put("list", list));
            }
            case "/pay/payinit": {
                if (str(b, "pay_way").isEmpty()) return refuse("请选择支付方式");
                if (amount <= 0) return refuse("支付金额有误");
                String orderId = "W" + System.currentTimeMillis() + (orders.size() + 1);
                Map<String, Object> order = new HashMap<>();
                order.put("order_id", orderId);
                order.put("uid", uid);
                order.put("amount", amount);
                order.put("pay_way", str(b, "pay_way"));
                order.put("cp_order_id", str(b, "cp_order_id"));
                order.put("item_name", str(b, "item_name"));
                order.put("paid", false);
                orders.add(order);
                return ok(new JSONObject().put("order_id", orderId).put("pay_url", base + "/pay/page?order_id=" + orderId));
            }
            default:
                return refuse("接口不存在: " + path);
        }
    }

    /** A new login of u: fresh tokens, the device's history, the LoginParam answer. type 0 keeps the last one. */
    private JSONObject login(Map<String, Object> u, int type, int isNew, String device) throws Exception {
        if (type == 0) {
            type = (Integer) u.get("login_type");
        }
        u.put("login_type", type);
        int uid = (Integer) u.get("uid");
        String token = newToken();
        String remember = newToken();
        tokens.put(token, uid);
        rememberTokens.put(remember, uid);
        String name = (String) u.get(type == 1 ? "account" : "phone");
        if (name != null) {
            LinkedList<String> history = device(device).get(type == 1 ? 0 : 1);
            history.remove(name);
            history.addFirst(name);
        }
        long tstamp = System.currentTimeMillis() / 1000;
        JSONObject d = new JSONObject();
        String[] copied = {"phone", "qq", "is_pay_user", "identify_ask", "identify_msg", "identify_status", "avatar"};
        for (String key : copied) {
            d.put(key, u.get(key) == null ? "" : u.get(key));
        }
        return d.put("userid", uid).put("token", token).put("tstamp", tstamp)
                .put("sign", md5(uid + "" + tstamp + channelKey)).put("remember_token", remember)
                .put("is_new_user", isNew).put("login_type", type);
    }

    private JSONObject sendCode(String phone) throws Exception {
        if (phone.isEmpty()) {
            return refuse("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code is only printed to standard output here, not sent to the phone by SMS;
        // smsCode(phone) reads it back so that code login, phone register, setphone and password
        // reset can be completed.
        System.out.println("WanServer SMS to " + phone + ": " + code);
        return ok(new JSONObject());
    }

    private String page(String path, String orderId) {
        String text = "WanServer " + path;
        if (path.equals("/pay/page")) {
            text = "订单不存在";
            synchronized (this) {
                for (Map<String, Object> o : orders) {
                    if (o.get("order_id").equals(orderId)) {
                        text = "订单 " + orderId + " " + o.get("item_name") + " 金额 " + o.get("amount") + " "
                                + (Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "未支付");
                    }
                }
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + text + "</p></body></html>";
    }

    private Map<String, Object> find(String key, String value) {
        for (Map<String, Object> u : users.values()) {
            if (value.equals(u.get(key))) {
                return u;
            }
        }
        return null;
    }

    private List<LinkedList<String>> device(String device) {
        List<LinkedList<String>> lists = devices.get(device);
        if (lists == null) {
            lists = new ArrayList<>();
            lists.add(new LinkedList<String>());
            lists.add(new LinkedList<String>());
            devices.put(device, lists);
        }
        return lists;
    }

    /** The body field as text, "" when absent or null. */
    private static String str(JSONObject b, String key) {
        return b.isNull(key) ? "" : b.optString(key);
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    private String newToken() {
        return md5(random.nextLong() + "" + System.nanoTime());
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("errno", 1).put("data", data);
    }

    private static JSONObject refuse(String msg) {
        try {
            return new JSONObject().put("errno", 0).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
