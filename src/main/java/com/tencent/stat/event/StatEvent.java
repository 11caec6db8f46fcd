/*
 * Base for all statistics events. The constructor captures the app key, a timestamp, the session
 * index and the stored session state. fillEventJson writes these under short keys, then hands the
 * same object to the subclass's fillPayload, and toJsonString turns the result into a string.
 */
package com.tencent.stat.event;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatPersistence;
import com.tencent.stat.device.SessionState;
import com.tencent.stat.device.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatEvent {
    protected Context context;
    protected String appKey;
    protected long timestamp;
    protected int sessionIndex;
    protected SessionState session = null;

    StatEvent(Context context, int sessionIndex) {
        super();
        this.context = context;
        this.appKey = StatConfig.getAppKey(context);
        // Seconds since the epoch, not milliseconds; this is sent as "ts".
        this.timestamp = System.currentTimeMillis() / 1000L;
        this.sessionIndex = sessionIndex;
        this.session = StatPersistence.getInstance(context).getSessionState(context);
    }

    public abstract EventType getType();

    public abstract boolean fillPayload(JSONObject object) throws JSONException;

    public Context getContext() {
        return this.context;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean fillEventJson(JSONObject object) {
        try {
            JsonUtil.safePut(object, "ky", this.appKey);
            object.put("et", this.getType().getValue());
            object.put("ui", this.session.getUserId());
            JsonUtil.safePut(object, "mc", this.session.getMac());
            object.put("si", this.sessionIndex);
            object.put("ts", this.timestamp);
            // Payload fields go in last, so a subclass key with the same name replaces a common
            // one.
            return this.fillPayload(object);
        } catch (JSONException e) {
            Log.e("Event", "Failed to encode", e);
            // Fields put before the failure stay in object.
            return false;
        }
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        // The boolean result is ignored, so a failed fill still yields the fields written so far.
        this.fillEventJson(object);
        return object.toString();
    }
}
