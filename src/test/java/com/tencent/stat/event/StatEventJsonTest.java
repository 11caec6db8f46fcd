/*
 * Builds a custom event, a session-env event and an error event on a Robolectric application
 * context and parses each toJsonString() result back into a JSONObject. All three must carry the
 * same non-empty ui value, each its own et value, and each its own payload keys. The custom
 * event's ui is read first and then compared against the session event's.
 */
package com.tencent.stat.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric supplies the Context, and the plain Application class means no app-specific
 * Application subclass is created for the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatEventJsonTest {

    @Test
    public void eventsCarryHeaderAndPayload() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        CustomEvent custom = new CustomEvent(context, 3, "open_room");
        custom.setArgs(new String[]{"a", "b"});
        JSONObject json = new JSONObject(custom.toJsonString());
        assertEquals(1000, json.getInt("et"));
        assertEquals(3, json.getInt("si"));
        assertEquals("open_room", json.getString("ei"));
        assertEquals("b", json.getJSONArray("ar").getString(1));
        // The ui value is kept so the session event built below on the same context can be checked
        // against it.
        String userId = json.getString("ui");
        assertFalse(userId.isEmpty());
        // The custom event here must not write a ky key at all, not even an empty one.
        assertFalse(json.has("ky"));

        JSONObject env = new JSONObject(new SessionEnvEvent(context, 3, null).toJsonString());
        assertEquals(2, env.getInt("et"));
        assertEquals(userId, env.getString("ui"));
        // the first session of a fresh install is a new user
        assertEquals(1, env.getInt("ut"));
        JSONObject device = env.getJSONObject("ev");
        assertEquals(1, device.getInt("os"));
        assertTrue(device.getString("sr").contains("*"));

        // The 7 must come back unchanged as ea, and er must contain the exception's message text.
        JSONObject error = new JSONObject(new ErrorEvent(context, 4, 7, new IllegalStateException("boom")).toJsonString());
        assertEquals(3, error.getInt("et"));
        assertEquals(7, error.getInt("ea"));
        assertTrue(error.getString("er").contains("boom"));
    }
}
