// Stand-in for the ShareTrace SDK entry cn.net.shoot.sharetracesdk.ShareTrace (not served by any
// registry). Plain stand-in: there is no trace server, so no install trace is ever found (the
// install listener gets onError) and a wake-up intent carries no trace (the listener is not called).
package cn.net.shoot.sharetracesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ShareTrace {
    public static final int ERROR_NO_TRACE = -1;

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_TRACE, appContext == null ? "not initialised" : "no install trace");
            }
        });
    }

    public static boolean getWakeUpTrace(Intent intent, ShareTraceWakeUpListener listener) {
        return false;
    }
}
