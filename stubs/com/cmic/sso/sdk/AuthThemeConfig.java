/*
 * Stand-in for China Mobile's one-key login SDK (com.cmic.sso.sdk): the theme of the carrier's
 * auth page. The stand-in shows no page, so the builder keeps nothing.
 */
package com.cmic.sso.sdk;

import com.cmic.sso.sdk.auth.LoginClickListener;

/**
 * Every setter ignores its values and hands back the same builder, and build() returns an empty
 * config, so no theme setting, click listener or privacy state reaches any page.
 */
public class AuthThemeConfig {
    public static class Builder {
        public Builder setNavTextColor(int color) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int offset) {
            return this;
        }

        public Builder setLogBtnTextColor(int color) {
            return this;
        }

        public Builder setPrivacyOffsetY(int offset) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setLogBtnClickListener(LoginClickListener listener) {
            return this;
        }

        public Builder setClauseColor(int color, int highlightColor) {
            return this;
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
