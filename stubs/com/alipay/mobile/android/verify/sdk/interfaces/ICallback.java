// Stand-in for the Alipay identity-verify SDK callback
// com.alipay.mobile.android.verify.sdk.interfaces.ICallback (SDK not served by any registry).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
