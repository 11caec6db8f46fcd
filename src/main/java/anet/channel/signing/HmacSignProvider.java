/*
 * Signs the auth code with HMAC-SHA1 keyed by the stored secret, returning null when the secret is
 * empty or the algorithm name is not HMAC_SHA1.
 */
package anet.channel.signing;

import android.content.Context;
import android.text.TextUtils;

class HmacSignProvider implements SignProvider {
    private String secret;

    HmacSignProvider(String secret) {
        this.secret = null;
        this.secret = secret;
    }

    @Override
    public String sign(Context context, String algo, String createTime, String authCode) {
        if (TextUtils.isEmpty(this.secret)) {
            return null;
        }
        String signData = null;
        if ("HMAC_SHA1".equalsIgnoreCase(algo)) {
            // Both the secret and authCode are turned into bytes with the platform default
            // charset.
            String hmacSha = anet.channel.util.HmacUtils.hmacSha1(this.secret.getBytes(), authCode.getBytes());
            signData = hmacSha;
        }
        return signData;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
