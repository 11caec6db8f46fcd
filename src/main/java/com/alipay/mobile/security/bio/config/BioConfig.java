/*
 * Holds the extras map exactly as given and returns that same instance, so it may be null and is
 * never copied.
 */
package com.alipay.mobile.security.bio.config;

import java.util.Map;

/**
 * Settings a bio check is started with; the extras carry switches such as "auth_in_background".
 */
public class BioConfig {

    private final Map<String, String> extras;

    public BioConfig(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
