// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (see UMConfigure: the served AAR
// does not load under Robolectric). Plain analytics stand-in: page and event calls are counted on the
// device only, never sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static final Map<String, Integer> EVENTS = new HashMap<>();
    private static int resumedPages;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        Integer n = EVENTS.get(eventId);
        EVENTS.put(eventId, n == null ? 1 : n + 1);
    }

    public static synchronized void onResume(Context context) {
        resumedPages++;
    }

    public static synchronized void onPause(Context context) {
        if (resumedPages > 0) resumedPages--;
    }
}
