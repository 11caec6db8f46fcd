/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): one POST as
 * the app sends it: a JSON body, and the "headKey" header holding a JSON object with the device
 * fields and uid/loginKey (api/AsyncJsonPoster).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Call {
    public final String path;
    public final JsonObject body;
    public final JsonObject head;
    public final Store store;
    public final StubServer server;

    Call(StubServer server, String path, String bodyText, String headKey) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.body = parse(bodyText);
        this.head = parse(headKey);
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text == null ? "" : text);
            if (e != null && e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
        }
        return new JsonObject();
    }

    private JsonElement field(String key) {
        JsonElement e = body.get(key);
        if (e == null || e.isJsonNull()) {
            e = head.get(key);
        }
        return e == null || e.isJsonNull() ? null : e;
    }

    /** A body field, else the same field of headKey; def when absent. */
    public String str(String key, String def) {
        JsonElement e = field(key);
        return e == null ? def : e.getAsString();
    }

    public long lng(String key, long def) {
        try {
            JsonElement e = field(key);
            return e == null ? def : Long.parseLong(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    public int intv(String key, int def) {
        return (int) lng(key, def);
    }

    public double dbl(String key, double def) {
        try {
            JsonElement e = field(key);
            return e == null ? def : Double.parseDouble(e.getAsString().trim());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /**
     * The logged-in user of this call: uid and loginKey (body or headKey) must match the session
     * issued at login; otherwise null (answer {@link #notLoggedIn()}).
     */
    public Store.User user() {
        Store.User u = store.user(lng("uid", 0));
        String key = str("loginKey", "");
        if (u == null || u.loginKey == null || !u.loginKey.equals(key)) {
            return null;
        }
        return u;
    }

    public Reply notLoggedIn() {
        return Reply.error(Reply.NOT_LOGGED_IN, "登录已失效，请重新登录");
    }
}
