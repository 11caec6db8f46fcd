/*
 * Produces signature strings from an algorithm name, creation time and auth code.
 */
package anet.channel.signing;

import android.content.Context;

public interface SignProvider {

    String sign(Context context, String algo, String createTime, String authCode);

    boolean isAvailable();
}
