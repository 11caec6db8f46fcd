// Stand-in for the Baidu location SDK's native bridge com.baidu.location.Jni (its .so can't be
// had). encode passes the text on as it is: records written through it are stored in plain text.
package com.baidu.location;

public class Jni {

    public static String encode(String text) {
        return text;
    }
}
