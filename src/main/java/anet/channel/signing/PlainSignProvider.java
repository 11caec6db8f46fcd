/*
 * Builds a signature with no secret by joining app key, create time and auth code with '&'. For
 * example, key "k", time "100" and code "x" give "k&100&x". Without an app key it returns null and
 * reports itself unavailable.
 */
package anet.channel.signing;

import android.content.Context;
import android.text.TextUtils;

/**
 * Signs without a secret: the signature is the app key, the create time and the auth code joined
 * by '&'.
 */
class PlainSignProvider implements SignProvider {
    private final String appKey;

    PlainSignProvider(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String sign(Context context, String algo, String createTime, String authCode) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        return appKey + "&" + createTime + "&" + authCode;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(appKey);
    }
}
