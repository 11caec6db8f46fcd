/*
 * Returns a new SimpleDateFormat on every call; the class is not thread-safe, so callers should
 * not share one across threads.
 */
package com.tencent.tracer.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats for file and folder names: fixed digits whatever the device locale.
 */
public class DateFormats {

    public static SimpleDateFormat create(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
