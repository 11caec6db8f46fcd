/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the state,
 * kept in memory. Every reply is computed from what was posted and stored here: users exist after
 * register (or a test's createUser), loginKeys are issued at login, messages are what the app
 * published.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    public static final class User {
        public final long uid;
        public String number;
        /** As sent by the app (already passed through its own password transform). */
        public String pwd;
        public String name = "";
        public String head = "";
        public String about = "";
        /** 0 not chosen yet, 1 male, 2 female. */
        public int gender;
        public int age;
        public String city = "";
        public double longitude;
        public double latitude;
        public int level;
        /** 1 once the user's anchor review has passed (the app's userType). */
        public int userType;
        public int jewel;
        public String pushToken = "";
        /** Session, issued at login / register. */
        public String loginKey;
        /** MQTT credentials and client id, issued with the session. */
        public String mqttPwd;
        public String mqttClientId;
        /** Non-null while banned: {uid, content, title, unTime, tip}. */
        public JsonObject forbid;

        User(long uid) {
            this.uid = uid;
        }

        /** The UserBaseInfo object ("user" / "userSimple"). */
        public JsonObject baseJson() {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("shortId", uid);
            o.addProperty("name", name);
            o.addProperty("head", head);
            o.addProperty("headHD", head);
            o.addProperty("about", about);
            o.addProperty("gender", gender);
            o.addProperty("age", age);
            o.addProperty("city", city);
            o.addProperty("number", number == null ? "" : number);
            o.addProperty("level", level);
            o.addProperty("jewel", jewel);
            o.addProperty("userType", userType);
            return o;
        }
    }

    /** One chat message as the app published it, with the id the server gave it. */
    public static final class ChatRow {
        public final String msgId;
        public final long fromUid;
        public final long toUid;
        public final JsonObject body;
        public final long time;
        public boolean acked;

        ChatRow(String msgId, long fromUid, long toUid, JsonObject body, long time) {
            this.msgId = msgId;
            this.fromUid = fromUid;
            this.toUid = toUid;
            this.body = body;
            this.time = time;
        }
    }

    /** An uploaded file with the form fields (x:… parameters) it came with. */
    public static final class Upload {
        public final String key;
        public final byte[] bytes;
        public final String contentType;
        public final Map<String, String> fields;

        Upload(String key, byte[] bytes, String contentType, Map<String, String> fields) {
            this.key = key;
            this.bytes = bytes;
            this.contentType = contentType;
            this.fields = fields;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUid = new AtomicLong(100001);
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> checkCodes = new LinkedHashMap<>();
    final List<ChatRow> messages = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    /** Banners of the home lists (bannerListUrl), BannerInfo fields. */
    public final List<JsonObject> banners = Collections.synchronizedList(new ArrayList<>());
    /** Start images (versionInfoUrl "bootimgs"), BannerInfo fields. */
    public final List<JsonObject> bootImages = Collections.synchronizedList(new ArrayList<>());
    /** Texts answered by textConfigUrl (top-level keys). */
    public final Map<String, String> texts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** App settings answered by appConfigUrl (under "data"). */
    public final Map<String, String> appConfig = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Latest published version: code, download URL, text, required flag (0/1); code 0 = none. */
    public int latestVersion;
    public String latestDownloadUrl = "";
    public String latestUpdateInfo = "";
    public int latestRequired;

    // ---- users --------------------------------------------------------------------------------

    /**
     * For tests and the start: creates a user directly, as register would (no check code).
     * Gender 1 male / 2 female; 0 leaves it to be chosen (the app then asks).
     */
    public synchronized User createUser(String number, String pwd, int gender, String name) {
        User u = new User(nextUid.getAndIncrement());
        u.number = number;
        u.pwd = pwd;
        u.gender = gender;
        u.name = name == null ? "" : name;
        users.put(u.uid, u);
        return u;
    }

    public synchronized User user(long uid) {
        return users.get(uid);
    }

    /** Every registered user, in uid order. */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userByNumber(String number) {
        for (User u : users.values()) {
            if (u.number != null && u.number.equals(number)) {
                return u;
            }
        }
        return null;
    }

    /** Issues a new session (loginKey) and MQTT credentials; the previous ones stop working. */
    public synchronized String login(User u) {
        u.loginKey = token(16);
        u.mqttPwd = token(8);
        u.mqttClientId = "erliao_" + u.uid + "_" + nextId.getAndIncrement();
        return u.loginKey;
    }

    public synchronized void logout(User u) {
        u.loginKey = null;
        u.mqttPwd = null;
    }

    /** For tests: bans the user; login, register and checkUser then answer 120 with this. */
    public synchronized void ban(long uid, String content, String title, String unTime, String tip) {
        JsonObject f = new JsonObject();
        f.addProperty("uid", uid);
        f.addProperty("content", content);
        f.addProperty("title", title);
        f.addProperty("unTime", unTime);
        f.addProperty("tip", tip);
        users.get(uid).forbid = f;
    }

    /** True when username/password are the MQTT credentials of the user's current session. */
    synchronized boolean mqttLoginValid(String username, String pwd) {
        try {
            User u = users.get(Long.parseLong(username));
            return u != null && u.mqttPwd != null && u.mqttPwd.equals(pwd);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- check codes --------------------------------------------------------------------------

    public synchronized int issueCheckCode(String number) {
        int code = 1000 + random.nextInt(9000);
        checkCodes.put(number, code);
        return code;
    }

    /** The code matches the last one issued for the number; it is used up when it does. */
    public synchronized boolean useCheckCode(String number, long code) {
        Integer c = checkCodes.get(number);
        if (c != null && c == code) {
            checkCodes.remove(number);
            return true;
        }
        return false;
    }

    // ---- chat ---------------------------------------------------------------------------------

    public synchronized ChatRow addMessage(long fromUid, long toUid, JsonObject body) {
        ChatRow row = new ChatRow("m" + nextId.getAndIncrement(), fromUid, toUid, body, System.currentTimeMillis());
        messages.add(row);
        return row;
    }

    /** The stored message with this id, or null. */
    public synchronized ChatRow message(String msgId) {
        for (ChatRow row : messages) {
            if (row.msgId.equals(msgId)) {
                return row;
            }
        }
        return null;
    }

    /** Marks the message acknowledged when uid is its receiver. */
    public synchronized void ackMessage(long uid, String msgId) {
        for (ChatRow row : messages) {
            if (row.msgId.equals(msgId) && row.toUid == uid) {
                row.acked = true;
            }
        }
    }

    // ---- uploads ------------------------------------------------------------------------------

    public synchronized void putUpload(String key, byte[] bytes, String contentType, Map<String, String> fields) {
        uploads.put(key, new Upload(key, bytes, contentType, fields));
    }

    public synchronized Upload upload(String key) {
        return uploads.get(key);
    }

    synchronized String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        synchronized (rows) {
            for (JsonObject o : rows) {
                a.add(o);
            }
        }
        return a;
    }
}
