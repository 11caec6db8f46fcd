/*
 * Forwards warnings to the Android log under the caller's own tag.
 */
package com.alipay.zoloz.toyger;

import android.util.Log;

public class ToygerLog {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
