/*
 * An ADDITION event whose payload is the QQ value from StatConfig plus every entry of the caller's
 * map as a top-level field.
 */
package com.tencent.stat.event;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.stat.StatConfig;
import com.tencent.stat.device.JsonUtil;

public class AdditionEvent extends StatEvent {
    Map<String, ?> extras = null;

    public AdditionEvent(Context context, int sessionIndex, Map<String, ?> extras) {
        super(context, sessionIndex);
        this.extras = extras;
    }

    @Override
    public EventType getType() {
        return EventType.ADDITION;
    }

    @Override
    public boolean fillPayload(JSONObject object) throws JSONException {
        JsonUtil.safePut(object, "qq", StatConfig.getQq());
        if(this.extras != null && this.extras.size() > 0) {
            Iterator iterator = this.extras.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // Entries share the object with the common fields, so a key such as "ts"
                // overwrites them; a non-String key throws ClassCastException.
                object.put((String)entry.getKey(), entry.getValue());
            }
        }

        return true;
    }
}
