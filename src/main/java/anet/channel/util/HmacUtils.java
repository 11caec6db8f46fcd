/*
 * Computes an HmacSHA1 digest through javax.crypto and writes it as 40 lower-case hex characters,
 * two per digest byte; any failure is logged and turns into null.
 */
package anet.channel.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

    /**
     * HmacSHA1 of data under key, as lower-case hex; null if the JCE cannot compute it.
     */
    public static String hmacSha1(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] digest = mac.doFinal(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The high nibble comes first, and & 0xF drops the sign extension of negative
                // bytes, so byte -1 (0xff) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            ALog.e("awcn.HmacUtils", "hmacSha1 failed", null, e);
            return null;
        }
    }
}
