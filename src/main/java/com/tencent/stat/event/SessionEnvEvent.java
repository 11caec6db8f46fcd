/*
 * A SESSION_ENV event reporting the user type, an optional config object and environment fields
 * from EventInfo.
 */
package com.tencent.stat.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.stat.device.EventInfo;

public class SessionEnvEvent extends StatEvent {
    private EventInfo envInfo;
    private JSONObject config = null;

    public SessionEnvEvent(Context context, int sessionIndex, JSONObject config) {
        super(context, sessionIndex);
        // Environment info is gathered once at construction; fillPayload only serializes it.
        this.envInfo = new EventInfo(context);
        this.config = config;
    }

    @Override
    public EventType getType() {
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean fillPayload(JSONObject object) throws JSONException {
        object.put("ut", this.session.getUserType());
        if(this.config != null) {
            // The config is nested whole under "cfg".
            object.put("cfg", this.config);
        }

        this.envInfo.toJson(object);
        return true;
    }
}
