/*
 * A CUSTOM event carrying an event ID, optional string arguments and optional properties, all held
 * in EventParams. EventParams also defines equality, hashing and a readable form over these
 * values. fillPayload writes them under "ei", "ar" and "kv", plus "du" for a positive duration.
 */
package com.tencent.stat.event;

import android.content.Context;

import java.util.Arrays;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomEvent extends StatEvent {
    protected CustomEvent.EventParams params = new CustomEvent.EventParams();
    /**
     * -1 means no duration; only values above zero reach the payload.
     */
    private long duration = -1L;

    public CustomEvent(Context context, int sessionIndex, String eventId) {
        super(context, sessionIndex);
        this.params.eventId = eventId;
    }

    @Override
    public EventType getType() {
        return EventType.CUSTOM;
    }

    public void setArgs(String[] args) {
        this.params.args = args;
    }

    @Override
    public boolean fillPayload(JSONObject object) throws JSONException {
        object.put("ei", this.params.eventId);
        if(this.duration > 0L) {
            object.put("du", this.duration);
        }

        if(this.params.args != null) {
            // Arguments keep their order, and an empty args array still yields an empty "ar".
            JSONArray array = new JSONArray();
            String[] args;
            int length = (args = this.params.args).length;

            for(int i = 0; i < length; ++i) {
                String arg = args[i];
                array.put(arg);
            }

            object.put("ar", array);
        }

        if(this.params.properties != null) {
            // The properties are copied into a nested JSON object rather than flattened into the
            // event.
            object.put("kv", (new JSONObject(this.params.properties)));
        }

        return true;
    }

    public static class EventParams {
        String eventId;
        String[] args;
        Properties properties = null;

        public EventParams() {
            super();
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) {
                return true;
            } else if(o instanceof CustomEvent.EventParams) {
                CustomEvent.EventParams other = (CustomEvent.EventParams)o;
                // eventId must be non-null on this side or equals throws, although hashCode
                // accepts a null eventId.
                if(this.eventId.equals(other.eventId) && Arrays.equals(this.args, other.args)) {
                    // Two null properties count as equal.
                    return this.properties != null?this.properties.equals(other.properties):other.properties == null;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            int hash;
            if(this.eventId != null) {
                hash = this.eventId.hashCode();
            } else {
                hash = 0;
            }

            if(this.args != null) {
                // XOR of the part hashes keeps equal params hashing equal, as equals requires.
                hash ^= Arrays.hashCode(this.args);
            }

            if(this.properties != null) {
                hash ^= this.properties.hashCode();
            }

            return hash;
        }

        @Override
        public String toString() {
            String id = this.eventId;
            String suffix = "";
            if(this.args != null) {
                // Arguments are joined inside brackets, so id "e1" with args {"a","b"} reads
                // e1[a,b], and any properties text follows.
                String joined = this.args.length > 0 ? this.args[0] : "";

                for(int i = 1; i < this.args.length; ++i) {
                    joined = joined + "," + this.args[i];
                }

                suffix = "[" + joined + "]";
            }

            if(this.properties != null) {
                suffix = suffix + this.properties.toString();
            }

            // A null eventId prints as "null".
            return id + suffix;
        }
    }
}
