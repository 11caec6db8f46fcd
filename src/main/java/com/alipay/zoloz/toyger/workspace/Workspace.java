/*
 * Groups a face check's settings in one holder: a nested Config with the retry limit, the tip
 * config and the auth config. Each is passed in and returned as the same reference.
 */
package com.alipay.zoloz.toyger.workspace;

import com.alipay.mobile.security.bio.config.bean.TipsConfig;
import com.alipay.zoloz.toyger.auth.config.AuthConfig;

/**
 * A face check's settings: its retry limit, the tip texts it overrides and its auth settings.
 */
public class Workspace {

    /**
     * Carries only the retry limit, fixed at construction; nothing checks that it is positive.
     */
    public static class Config {
        private final int maxRetry;

        public Config(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        public int getMaxRetry() {
            return maxRetry;
        }
    }

    private final Config config;
    private final TipsConfig tipsConfig;
    private final AuthConfig authConfig;

    /**
     * The references are stored without copying or null checks, so any of the three may be null.
     */
    public Workspace(Config config, TipsConfig tipsConfig, AuthConfig authConfig) {
        this.config = config;
        this.tipsConfig = tipsConfig;
        this.authConfig = authConfig;
    }

    public Config getConfig() {
        return config;
    }

    public TipsConfig getTipsConfig() {
        return tipsConfig;
    }

    public AuthConfig getAuthConfig() {
        return authConfig;
    }
}
