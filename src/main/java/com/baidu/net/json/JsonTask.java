/*
 * Runs a request with a private copy of its parameters on a new thread. notifyResult turns
 * whatever text comes back into a JSON object that always has a "status" key, -1 when missing or
 * unparsable, and hands its string form to the callback.
 */
package com.baidu.net.json;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class JsonTask {
    interface Callback2 <Result> {
        void onResult(Result r);
    }

    Context context;
    HashMap<String, String> params = null;

    private Callback2<String> callback = null;

    protected JsonTask(Context context) {
        this.context = context;
    }

    /**
     * Shallow copy, so changes the caller makes to its map after start2 do not reach the running
     * task.
     */
    private HashMap<String, String> copyMap(HashMap<String, String> map) {
        HashMap<String, String> copy = new HashMap<>();
        for (String key : map.keySet()) {
            key = key.toString();
            copy.put(key, map.get(key));
        }
        return copy;
    }

    /**
     * A null or unparsable value gives {"status":-1}; e.g. {"a":1} becomes {"a":1,"status":-1}.
     */
    final void notifyResult(String value) {
        JSONObject result = null;
        try {
            if (value == null) {
                value = "";
            }

            result = new JSONObject(value);
            if (!result.has("status")) {
                result.put("status", -1);
            }
        } catch (JSONException ex) {
            result = new JSONObject();
            try {
                result.put("status", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (callback != null) {
            callback.onResult(result != null? result.toString() : new JSONObject().toString());
        }
    }

    // Copies the parameters and runs the request on a new thread.
    protected void start2(HashMap<String, String> params, Callback2<String> callback) {
        this.params = copyMap(params);
        this.callback = callback;
        Thread t = new Thread(new Worker(this));
        t.start();
    }
}
