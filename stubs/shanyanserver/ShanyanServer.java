/*
 * Stand-in for the one-key login SDK's own server (Shanyan), which can't be had. A JDK HttpServer
 * on 127.0.0.1 (free port) that the SDK reaches through its host setting (SDK pref "host" in the
 * prefs file "shanyan_share_data" = baseUrl()). State in memory.
 *
 *   POST /flash/init          {appId, packageName, packageSign, device, version}
 *        -> {code:0, data:{cmccAppid, cmccAppkey, ctccAppid, ctccAppkey, cuccAppid, cuccAppkey,
 *           accOff, preFailFlag, accountFlag}} for a registered app whose package name and
 *           signature match; else {code:1001 unknown appId | 1002 package/signature mismatch}.
 *   POST /flash/report        any JSON -> kept in reports(); {code:0}
 *   POST /flash/mobile-query  {appId, token} -> {code:0, data:{mobile}}: the token exchange.
 *        The SDK token is "A<method>[appId]-<base64url(AES/CBC(json))>" keyed by md5(appId); its
 *        json "tk" is the carrier token, which the carrier stand-ins make carry the number.
 *        Each token is exchanged once; {code:1003} for a token that does not decrypt or was used.
 *   GET  /flash/protocol?operator=X -> the carrier's terms page (text).
 *
 * The app's own server (fastLoginUrl) exchanges a token in-process with mobileQuery(appId, token).
 */
package shanyanserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ShanyanServer {
    private static final class App {
        final String packageName;
        final String packageSign;
        final JSONObject config = new JSONObject();

        App(String packageName, String packageSign) {
            this.packageName = packageName;
            this.packageSign = packageSign;
        }
    }

    private final Map<String, App> apps = new ConcurrentHashMap<>();
    private final Set<String> usedTokens = ConcurrentHashMap.newKeySet();
    private final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    public static ShanyanServer start() throws Exception {
        ShanyanServer s = new ShanyanServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/flash/init", ex -> s.answer(ex, in -> s.init(in)));
        s.http.createContext("/flash/report", ex -> s.answer(ex, in -> {
            s.reports.add(in);
            return reply(0, "成功");
        }));
        s.http.createContext("/flash/mobile-query", ex -> s.answer(ex, in -> {
            String mobile = s.mobileQuery(in.optString("appId"), in.optString("token"));
            if (mobile == null) {
                return reply(1003, "token无效");
            }
            return reply(0, "成功").put("data", new JSONObject().put("mobile", mobile));
        }));
        s.http.createContext("/flash/protocol", ex -> {
            String q = ex.getRequestURI().getQuery();
            byte[] page = ("<html><body><h3>" + (q != null && q.contains("CTCC") ? "天翼账号服务与隐私协议" : "中国联通认证服务协议")
                    + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(page);
            }
        });
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers an app (as the vendor's console would): its carrier ids and keys are made here. */
    public void registerApp(String appId, String packageName, String packageSign) throws Exception {
        App app = new App(packageName, packageSign);
        for (String op : new String[]{"cmcc", "ctcc", "cucc"}) {
            app.config.put(op + "Appid", op + UUID.randomUUID().toString().substring(0, 8));
            app.config.put(op + "Appkey", UUID.randomUUID().toString().replace("-", ""));
        }
        app.config.put("accOff", 0);
        app.config.put("preFailFlag", 3);
        app.config.put("accountFlag", "0");
        apps.put(appId, app);
    }

    /** The vendor's kill switch: 1 turns every request of the app off. */
    public void setAccOff(String appId, int accOff) throws Exception {
        apps.get(appId).config.put("accOff", accOff);
    }

    public List<JSONObject> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private JSONObject init(JSONObject in) throws Exception {
        App app = apps.get(in.optString("appId"));
        if (app == null) {
            return reply(1001, "appId不存在");
        }
        if (!app.packageName.equals(in.optString("packageName")) || !app.packageSign.equals(in.optString("packageSign"))) {
            return reply(1002, "包名或签名不匹配");
        }
        return reply(0, "成功").put("data", new JSONObject(app.config.toString()));
    }

    /** The number a token stands for, or null when it does not decrypt for this app or was used. */
    public String mobileQuery(String appId, String token) {
        try {
            int dash = token.indexOf('-');
            if (!apps.containsKey(appId) || !token.startsWith("A") || dash < 0 || !usedTokens.add(token)) {
                return null;
            }
            String key = md5Hex(appId);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(key.substring(16).getBytes(StandardCharsets.UTF_8)));
            JSONObject json = new JSONObject(new String(cipher.doFinal(
                    Base64.getUrlDecoder().decode(token.substring(dash + 1))), StandardCharsets.UTF_8));
            if (!appId.equals(json.optString("ap"))) {
                return null;
            }
            String[] carrierToken = json.optString("tk").split("\\.");
            if (carrierToken.length != 3) {
                return null;
            }
            return new String(Base64.getUrlDecoder().decode(carrierToken[1]), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static JSONObject reply(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    private interface Handler {
        JSONObject handle(JSONObject in) throws Exception;
    }

    private void answer(HttpExchange ex, Handler handler) throws java.io.IOException {
        String out;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            String s = buf.toString(StandardCharsets.UTF_8);
            out = handler.handle(s.isEmpty() ? new JSONObject() : new JSONObject(s)).toString();
        } catch (Exception e) {
            out = "{\"code\":1014,\"message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
