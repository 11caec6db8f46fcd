/*
 * Carries the credentials an ACCS connection is opened with. ConnectOptions holds an app key,
 * secret and id, fixed at construction, and exposes them through both AppCredentials and
 * AppIdentity.
 */
package com.taobao.accs;

/**
 * Connection parameters of the ACCS channel.
 */
public class ConnectInfo {

    /**
     * The app's credentials for one connection.
     */
    public static class ConnectOptions implements AppCredentials, AppIdentity {
        /**
         * Final and set once; values are kept exactly as given, nulls included.
         */
        private final String appKey;
        private final String appSecret;
        private final String appId;

        public ConnectOptions(String appKey, String appSecret, String appId) {
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.appId = appId;
        }

        @Override
        public String getAppKey() {
            return appKey;
        }

        @Override
        public String getAppSecret() {
            return appSecret;
        }

        @Override
        public String getAppId() {
            return appId;
        }
    }
}
