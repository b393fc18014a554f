/*
 * Stand-in for the app's HTTP backend ("/stage-api"): an in-process server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver, a free port) whose state (users, SMS codes, devices, features,
 * consumables and their history, shares, files) is loaded from stubs/server/seed.json. Only the
 * endpoints ApiService declares and the app calls; each answers BaseResult {code, msg, data},
 * code "200" on success, "401" without a valid token on a user endpoint, "402" with an expired
 * one, "500" with the reason.
 */
package com.dalnonia.zhongke.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    public static class User { public String phone, password, userName; public List<Map<String, String>> roles; }
    public static class Device {
        public int deviceId, deviceOperAuth, totalRunTime, totalUse, totalRunTimeHis, totalUseHis, touristTotalRunTimeHis, touristTotalUseHis;
        public String name, code, deviceMac, deviceType, owner, createTime, firstBootTime, lastBootTime, updateTime, updateBy, illegalAreaAddress;
    }
    public static class Feature { public String featureName, featureParams; public int strength, timeUseable; }
    public static class Consumable { public String consumableId, consumableName, consumableCode, createTime; public int timeUseable, timeUsed, consumableStatus, countUsed; }
    public static class His { public String consumableStateHisId, consumableId, createBy, createTime; public int consumableStatus, timeUsed; }
    public static class Share { public String shareId, from, to; public int deviceId, shareStatus; }

    static class Seed {
        List<User> users; List<Device> devices; Map<String, List<Feature>> features; List<Consumable> consumables;
        List<His> history = new ArrayList<>(); List<Share> shares = new ArrayList<>(); Map<String, String> files = new HashMap<>();
    }

    private static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    private final Gson gson = new Gson();
    private final Seed s;
    private final Map<String, String> tokens = new HashMap<>();   // token -> phone
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String[]> codes = new HashMap<>();  // phone -> {purpose, code}
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;
    private HttpServer http;

    private StubServer(Seed seed) {
        s = seed;
        for (Map.Entry<String, String> f : seed.files.entrySet()) files.put(f.getKey(), f.getValue().getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < s.history.size(); i++) s.history.get(i).consumableStateHisId = String.valueOf(i + 1);
    }

    /** Starts on a free port with the state of stubs/server/seed.json. */
    public static StubServer start() throws IOException {
        return start(new File("stubs/server/seed.json"));
    }

    public static StubServer start(File seed) throws IOException {
        StubServer server;
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            server = new StubServer(new Gson().fromJson(in, Seed.class));
        }
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() { http.stop(0); }

    public int port() { return http.getAddress().getPort(); }

    /** The base URL to hand to BaseApplication.setNetUrl, e.g. "http://127.0.0.1:40123/". */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    /** The last SMS code issued for this phone (any purpose), or null. */
    public synchronized String smsCode(String phone) { String[] c = codes.get(phone); return c == null ? null : c[1]; }

    /** Issues a token for the phone as a login does. */
    public synchronized String loginToken(String phone) { return (String) userData(user(phone)).get("token"); }

    /** Every token issued to the phone answers "402" from now on. */
    public synchronized void expire(String phone) {
        for (Map.Entry<String, String> t : tokens.entrySet()) if (t.getValue().equals(phone)) expired.add(t.getKey());
    }

    public synchronized User user(String phone) {
        for (User u : s.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized Device device(int deviceId) {
        for (Device d : s.devices) if (d.deviceId == deviceId) return d;
        return null;
    }

    public synchronized Consumable consumable(String consumableId) {
        for (Consumable c : s.consumables) if (c.consumableId.equals(consumableId)) return c;
        return null;
    }

    public synchronized List<His> history(String consumableId) {
        List<His> list = new ArrayList<>();
        for (His h : s.history) if (h.consumableId.equals(consumableId)) list.add(h);
        return list;
    }

    public synchronized List<Share> shares() { return new ArrayList<>(s.shares); }

    public synchronized void putFile(String name, byte[] bytes) { files.put(name, bytes); }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] in = readAll(ex.getRequestBody());
        if (path.startsWith("/download/")) {
            byte[] file = files.get(path.substring("/download/".length()));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject b = in.length == 0 ? new JsonObject() : gson.fromJson(new String(in, StandardCharsets.UTF_8), JsonObject.class);
        Map<String, Object> result = new LinkedHashMap<>();
        try {
            Object[] r = route(path, ex, q, b == null ? new JsonObject() : b);
            result.put("code", "200");
            result.put("msg", r[0]);
            result.put("data", r[1]);
        } catch (Fail f) {
            result.put("code", f.code);
            result.put("msg", f.getMessage());
        }
        byte[] out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private Object[] route(String path, HttpExchange ex, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "/stage-api/login": {
                User u = user(str(b, "username"));
                if (u == null || !u.password.equals(str(b, "password"))) throw new Fail("500", "用户不存在/密码错误");
                return ok("登录成功", userData(u));
            }
            case "/stage-api/sendSmsCode4Login":
            case "/stage-api/sendSmsCode4ResetPwd":
            case "/stage-api/sendSmsCode4Register": {
                String phone = str(b, "phone");
                boolean register = path.endsWith("Register");
                if (phone == null || phone.isEmpty()) throw new Fail("500", "手机号不能为空");
                if (register && user(phone) != null) throw new Fail("500", "该手机号已注册");
                if (!register && user(phone) == null) throw new Fail("500", "该手机号未注册");
                return ok("验证码已发送", issueCode(phone, path.substring("/stage-api/sendSmsCode4".length())));
            }
            case "/stage-api/login4sms": {
                String phone = str(b, "phone");
                checkCode(phone, "Login", str(b, "code"));
                return ok("登录成功", userData(user(phone)));
            }
            default:
                break;
        }
        String me = me(ex);
        switch (path) {
            case "/stage-api/sendSmsCode4Logout":
                return ok("验证码已发送", issueCode(me, "Logout"));
            case "/stage-api/removeUser": {
                checkCode(me, "Logout", str(b, "code"));
                s.users.remove(user(me));
                tokens.values().removeAll(Collections.singleton(me));
                for (Device d : s.devices) if (me.equals(d.owner)) d.owner = null;
                List<Share> gone = new ArrayList<>();
                for (Share sh : s.shares) if (sh.from.equals(me) || sh.to.equals(me) || device(sh.deviceId).owner == null) gone.add(sh);
                s.shares.removeAll(gone);
                return ok("注销成功", null);
            }
            case "/stage-api/business/device/checkQRCode": {
                for (Device d : s.devices) if (d.code.equals(q.get("qrCode"))) return ok("操作成功", check(String.valueOf(d.deviceId)));
                throw new Fail("500", "设备二维码无效");
            }
            case "/stage-api/business/device/getDeviceInfo4app":
                return ok("操作成功", deviceData(device(q.get("id")), me));
            case "/stage-api/business/device/listDevice4app": {
                List<Object> rows = new ArrayList<>();
                for (Device d : s.devices) if (me.equals(d.owner) || sharedTo(d.deviceId, me, 1) != null) rows.add(deviceData(d, me));
                return ok("查询成功", page(rows, q));
            }
            case "/stage-api/business/device/binding4app": {
                Device d = b.has("deviceId") ? device(str(b, "deviceId")) : null;
                if (d == null) for (Device x : s.devices) if (x.code.equals(str(b, "qrCode"))) d = x;
                if (d == null) throw new Fail("500", "设备不存在");
                if (d.owner != null) throw new Fail("500", me.equals(d.owner) ? "设备已绑定" : "设备已被其他用户绑定");
                d.owner = me;
                return ok("绑定成功", null);
            }
            case "/stage-api/business/device/updateDevice4app": {
                Device d = device(str(b, "deviceId"));
                d.totalRunTime += num(b, "totalRunTime");
                d.totalUse += num(b, "totalUse");
                return ok("操作成功", null);
            }
            case "/stage-api/business/device/unbinding4app": {
                Device d = device(str(b, "deviceId"));
                if (!me.equals(d.owner)) throw new Fail("500", "只能解绑自己的设备");
                d.owner = null;
                List<Share> gone = new ArrayList<>();
                for (Share sh : s.shares) if (sh.deviceId == d.deviceId) gone.add(sh);
                s.shares.removeAll(gone);
                return ok("解绑成功", null);
            }
            case "/stage-api/business/feature/listFeature4app": {
                List<Feature> rows = s.features.get(q.get("deviceType"));
                return ok("查询成功", page(rows == null ? new ArrayList<>() : new ArrayList<Object>(rows), q));
            }
            case "/stage-api/business/consumable/checkQRCode":
                return ok("操作成功", check(consumableByCode(q.get("qrCode")).consumableId));
            case "/stage-api/business/consumable/getConsumableInfo4app": {
                Consumable c = consumable(q.get("id"));
                if (c == null) throw new Fail("500", "耗材不存在");
                return ok("查询成功", c);
            }
            case "/stage-api/business/consumable_state_his/listConsumableHis4app": {
                Consumable c = consumableByCode(q.get("qrCode"));
                List<Object> rows = new ArrayList<>();
                for (His h : history(c.consumableId)) {
                    JsonObject row = gson.toJsonTree(h).getAsJsonObject();
                    row.addProperty("consumableName", c.consumableName);
                    row.addProperty("consumableCode", c.consumableCode);
                    row.addProperty("timeUseable", c.timeUseable);
                    rows.add(row);
                }
                return ok("查询成功", page(rows, q));
            }
            case "/stage-api/business/consumable/updateConsumable4app": {
                Consumable c = b.has("consumableId") ? consumable(str(b, "consumableId")) : null;
                if (c == null) throw new Fail("500", "耗材不存在");
                if (b.has("consumableStatus")) c.consumableStatus = num(b, "consumableStatus");
                if (b.has("timeUseable")) c.timeUseable = num(b, "timeUseable");
                c.timeUsed += num(b, "timeUsed");
                c.countUsed += num(b, "countUsed");
                His h = new His();
                h.consumableStateHisId = String.valueOf(s.history.size() + 1);
                h.consumableId = c.consumableId;
                h.createBy = user(me).userName;
                h.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                h.consumableStatus = c.consumableStatus;
                h.timeUsed = c.timeUsed;
                s.history.add(h);
                return ok("操作成功", null);
            }
            case "/stage-api/business/device_share/shareDevice4app": {
                Device d = device(str(b, "deviceId"));
                String to = str(b, "phoneNumber");
                if (!me.equals(d.owner)) throw new Fail("500", "只能分享自己的设备");
                if (user(to) == null) throw new Fail("500", "该手机号未注册");
                if (to.equals(me)) throw new Fail("500", "不能分享给自己");
                if (sharedTo(d.deviceId, to, -1) != null) throw new Fail("500", "已分享给该用户");
                Share sh = new Share();
                sh.shareId = String.valueOf(nextId++);
                sh.deviceId = d.deviceId;
                sh.from = me;
                sh.to = to;
                s.shares.add(sh);
                return ok("分享成功", null);
            }
            case "/stage-api/business/device_share/listDeviceShared": {
                List<Object> rows = new ArrayList<>();
                for (Share sh : s.shares) if (sh.to.equals(me)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("shareId", sh.shareId);
                    row.put("deviceName", device(sh.deviceId).name);
                    row.put("deviceMac", device(sh.deviceId).deviceMac);
                    row.put("shareUserName", user(sh.from).userName);
                    row.put("shareStatus", sh.shareStatus);
                    rows.add(row);
                }
                return ok("查询成功", page(rows, q));
            }
            case "/stage-api/business/device_share/acceptShareDevice": {
                for (Share sh : s.shares) if (sh.shareId.equals(str(b, "shareId")) && sh.to.equals(me)) {
                    if (sh.shareStatus != 0) throw new Fail("500", "已接受该分享");
                    sh.shareStatus = 1;
                    return ok("接受成功", null);
                }
                throw new Fail("500", "分享不存在");
            }
            case "/stage-api/business/device_share/cancelDeviceShared4app": {
                Share sh = sharedTo(device(str(b, "deviceId")).deviceId, me, -1);
                if (sh == null) throw new Fail("500", "未共享该设备");
                s.shares.remove(sh);
                return ok("取消共享成功", null);
            }
            default:
                throw new Fail("404", "接口不存在: " + path);
        }
    }

    private static Object[] ok(String msg, Object data) { return new Object[]{msg, data}; }

    private String me(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : ex.getRequestHeaders().getFirst("token");
        String phone = token == null ? null : tokens.get(token);
        if (phone == null) throw new Fail("401", "请先登录");
        if (expired.contains(token)) throw new Fail("402", "登录状态已过期，请重新登录");
        return phone;
    }

    private Map<String, Object> userData(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.phone);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", token);
        m.put("userName", u.userName);
        m.put("phoneNumber", u.phone);
        m.put("role", u.roles);
        return m;
    }

    /**
     * The code is only stored, where smsCode can read it, and no text message reaches the phone,
     * even though the reply says the code was sent.
     */
    private Object issueCode(String phone, String purpose) {
        codes.put(phone, new String[]{purpose, String.format("%06d", random.nextInt(1000000))});
        return null;
    }

    private void checkCode(String phone, String purpose, String code) {
        String[] c = phone == null ? null : codes.get(phone);
        if (c == null || !c[0].equals(purpose) || !c[1].equals(code)) throw new Fail("500", "验证码错误");
        codes.remove(phone);
    }

    private Device device(String id) {
        try {
            Device d = device(Integer.parseInt(id));
            if (d != null) return d;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("500", "设备不存在");
    }

    private Consumable consumableByCode(String qrCode) {
        for (Consumable c : s.consumables) if (c.consumableCode.equals(qrCode)) return c;
        throw new Fail("500", "耗材二维码无效");
    }

    /** The share of the device to the phone, with that status (-1: any). */
    private Share sharedTo(int deviceId, String phone, int status) {
        for (Share sh : s.shares) if (sh.deviceId == deviceId && sh.to.equals(phone) && (status < 0 || sh.shareStatus == status)) return sh;
        return null;
    }

    private JsonObject deviceData(Device d, String me) {
        JsonObject m = gson.toJsonTree(d).getAsJsonObject();
        m.remove("owner");
        m.addProperty("belong", sharedTo(d.deviceId, me, 1) != null ? 2 : 1);
        return m;
    }

    private static Map<String, Object> check(String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", true);
        m.put("id", id);
        return m;
    }

    private static Map<String, Object> page(List<Object> rows, Map<String, String> q) {
        int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : rows.size();
        int from = Math.min(rows.size(), (Math.max(1, q.containsKey("pageNum") ? Integer.parseInt(q.get("pageNum")) : 1) - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rows", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        m.put("total", rows.size());
        return m;
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
