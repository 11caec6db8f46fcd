/*
 * Wraps SensitiveWordFilter for plain message text, passing fixed <mgc> tags and "0" values and
 * returning the possibly tagged string.
 */
package com.live.android.erliaorio.cache.filter;

/**
 * 普通文本的过滤器
 */
public class TextFilter {

    public SensitiveWordFilter wordFilter;

    public TextFilter() {
        wordFilter = SensitiveWordFilter.getInstance();
    }

    public String filter(String message) {
        String filtered = wordFilter.markIfSensitive(message, "0", "0", "<mgc>", "</mgc>", "<mgc>", "</mgc>");
        return filtered;
    }
}
