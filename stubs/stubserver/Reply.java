/*
 * Replacement backend (stands in for the app's HTTP API server, which can't be had): the reply
 * envelope the app's handlers parse (api/request/*): boolean "state", "msg", "result" on error,
 * payload fields at the top level or under "data".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Reply {
    /** Session missing or loginKey wrong (the app does not branch on it; it shows msg). */
    public static final int NOT_LOGGED_IN = 110;
    /** Account banned: login-type codes show the "forbid" object. */
    public static final int BANNED = 120;
    /** Balance too low (chat / call). */
    public static final int BALANCE_LOW = 600;
    public static final int BALANCE_LOW_CALL = 601;
    /** No greeting text set. */
    public static final int NO_GREETING = 620;

    private static final Gson GSON = new Gson();

    final JsonObject json = new JsonObject();
    int httpStatus = 200;

    private Reply(boolean state, String msg) {
        json.addProperty("state", state);
        json.addProperty("msg", msg);
    }

    public static Reply ok() {
        Reply r = new Reply(true, "");
        r.json.addProperty("result", 0);
        return r;
    }

    public static Reply error(int result, String msg) {
        Reply r = new Reply(false, msg);
        r.json.addProperty("result", result);
        r.json.addProperty("data", "");
        return r;
    }

    /** Adds a top-level field: String, Number, Boolean, JsonElement or any bean (through Gson). */
    public Reply put(String key, Object value) {
        json.add(key, toJson(value));
        return this;
    }

    /** Adds a field inside the "data" object, creating it when needed. */
    public Reply data(String key, Object value) {
        JsonElement d = json.get("data");
        if (d == null || !d.isJsonObject()) {
            d = new JsonObject();
            json.add("data", d);
        }
        d.getAsJsonObject().add(key, toJson(value));
        return this;
    }

    static JsonElement toJson(Object value) {
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
