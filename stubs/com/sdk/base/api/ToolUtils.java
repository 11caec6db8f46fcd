/*
 * Stand-in for China Unicom's auth SDK tools (com.sdk.base.api.ToolUtils), which can't be had:
 * clearing its prefetch cache. The stand-in caches nothing.
 */
package com.sdk.base.api;

import android.content.Context;

public class ToolUtils {
    public static void clearCache(Context context) {
    }
}
