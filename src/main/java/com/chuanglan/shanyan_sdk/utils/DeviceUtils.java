/*
 * Device-side helpers: a persistent random device id stored under DID, SIM serial and operator
 * read through TelephonyManager with null mapped to empty, and a shared thread pool for background
 * callbacks and reports.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceUtils {
    /**
     * The cached pool creates threads on demand and reuses idle ones; being static, it lasts for
     * the whole process.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** 设备标识：首次生成后存在本地（键 DID），之后不变 */
    public static String getDeviceKey(Context context) {
        String did = SpHelper.getString(context, "DID", "");
        if (StringChecker.isEmpty(did)) {
            // Dashes are removed, leaving 32 hex characters, and the value is stored so later
            // calls return it unchanged.
            did = UUID.randomUUID().toString().replace("-", "");
            SpHelper.putString(context, "DID", did);
        }
        return did;
    }

    public static String getSimSerial(Context context) {
        try {
            String s = telephony(context).getSimSerialNumber();
            return s == null ? "" : s;
        } catch (Exception e) {
            // 无 READ_PHONE_STATE 权限时读不到
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        String s = telephony(context).getSimOperator();
        return s == null ? "" : s;
    }

    /** 有上下文才可以初始化和拉起授权页 */
    public static boolean isInitAllowed(Context context) {
        return context != null;
    }

    /** 回调与上报在后台线程执行，不阻塞 SDK 的单线程任务队列 */
    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * Going through the application context avoids holding an activity.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
