// Stand-in for the renamed outside class com.alipay.mobile.common.logging.util.do__2 (not served by
// any registry). Register, login, bind-phone and reset pass the password through
// do__5 before sending it; what the original computes is hidden, so this stand-in decodes and
// encodes nothing: it passes the text on unchanged, and all four send the same form, which the
// replacement server stores and compares.
package com.alipay.mobile.common.logging.util;

public class do__2 {
    public static String do__5(String text) {
        return text;
    }
}
