// Stand-in for the renamed outside class com.alipay.mobile.android.verify.do_.try_ (not served by
// any registry). BootResponseHandler hands it the raw boot reply before parsing; this
// stand-in decodes nothing and passes the reply on exactly as it came (the replacement server sends
// plain JSON).
package com.alipay.mobile.android.verify.do_;

public class try_ {
    public static String do__8(String raw) {
        return raw;
    }
}
