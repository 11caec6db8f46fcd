// Stand-in for Umeng push's tracker com.umeng.message.UTrack (push SDK not served by any registry).
// Plain stand-in: click statistics stay on the device (counted, never sent).
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;
    private int clickCount;

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) instance = new UTrack();
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clickCount++;
    }
}
