/*
 * Checks CommTool.parseServerUrl by taking a reflective snapshot of ApiUrls before and after a
 * switch and comparing it field by field. The @After hook switches back, because the fields are
 * static and the new base would otherwise leak into later tests.
 */
package com.live.android.erliaorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.live.android.erliaorio.api.ApiUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's own switch to another server: every ApiUrls address moves from the old base to the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class CommToolTest {
    /**
     * Used only as the target base; nothing connects to it.
     */
    private static final String NEW_BASE = "http://127.0.0.1:18080/";
    /**
     * Read when the test instance is built, before any switch, so restore can return to it.
     */
    private final String oldBase = ApiUrls.baseUrl;

    @After
    public void restore() {
        CommTool.parseServerUrl(NEW_BASE, oldBase);
    }

    @Test
    public void parseServerUrlMovesEveryAddressToTheNewBase() throws Exception {
        Map<String, String> before = urlFields();
        CommTool.parseServerUrl(oldBase, NEW_BASE);
        Map<String, String> after = urlFields();

        int moved = 0;
        for (Map.Entry<String, String> e : before.entrySet()) {
            String old = e.getValue();
            // A field that began with the old base must become the new base plus the same suffix,
            // so oldBase + "api/appHomePage/getHotList" becomes NEW_BASE +
            // "api/appHomePage/getHotList". Every other field, null included, must stay as it was.
            if (old != null && old.startsWith(oldBase)) {
                assertEquals(e.getKey(), NEW_BASE + old.substring(oldBase.length()), after.get(e.getKey()));
                moved++;
            } else {
                assertEquals(e.getKey(), old, after.get(e.getKey()));
            }
        }
        // Guards against a snapshot that matched nothing, which would let the loop pass without
        // checking anything.
        assertTrue("moved " + moved, moved > 50);
        assertEquals(NEW_BASE, ApiUrls.baseUrl);
        assertEquals(NEW_BASE + "api/appHomePage/getHotList", ApiUrls.hotListUrl);
        // This address does not start with the old base, so the switch leaves it alone.
        assertEquals("http://203.0.113.10:18001/", ApiUrls.fallbackBaseUrl);
    }

    @Test
    public void parseServerUrlWithAnUnknownBaseChangesNothing() throws Exception {
        Map<String, String> before = urlFields();
        // The first argument is not the current base, so no field may change.
        CommTool.parseServerUrl("https://other.example/", NEW_BASE);
        assertEquals(before, urlFields());
    }

    /** The addresses the switch moves; constants (the built-in upload host) keep the built-in values. */
    private static Map<String, String> urlFields() throws IllegalAccessException {
        Map<String, String> values = new HashMap<>();
        // Final fields are skipped because they cannot be reassigned; only static fields are read,
        // which is why f.get takes null.
        for (Field f : ApiUrls.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && Modifier.isPublic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                    && f.getType() == String.class)
                values.put(f.getName(), (String) f.get(null));
        }
        return values;
    }
}
