/*
 * Runs at startup to drop prefetched login data when the SIM looks different. It compares the
 * stored SIMSerial and SIMOperator with the current card, and on any mismatch it clears
 * preInitStatus and every cached access code, number and gwAuth. It does not itself update the
 * stored SIM values.
 */
package com.chuanglan.shanyan_sdk.login;

import android.content.Context;

import com.chuanglan.shanyan_sdk.utils.DeviceUtils;
import com.chuanglan.shanyan_sdk.utils.SpHelper;

/**
 * 启动时检查 SIM 卡：与上次取号成功时记下的 SIMSerial/SIMOperator 不同时，作废预取号缓存
 */
public class StartupTask {
    private static volatile StartupTask instance;

    public static StartupTask getInstance() {
        if (instance == null) {
            synchronized (StartupTask.class) {
                if (instance == null) {
                    instance = new StartupTask();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        String serial = SpHelper.getString(context, "SIMSerial", "");
        String operator = SpHelper.getString(context, "SIMOperator", "");
        // Both must match. On first run the stored values are empty, so any present SIM counts as
        // changed. With no SIM and nothing stored, the empty strings match and nothing is cleared.
        if (serial.equals(DeviceUtils.getSimSerial(context)) && operator.equals(DeviceUtils.getSimOperator(context))) {
            return;
        }
        // These are exactly the keys PhoneNumberTask.startCheck writes, so a new card cannot reuse
        // the old card's access code.
        SpHelper.putBoolean(context, "preInitStatus", false);
        SpHelper.putString(context, "cucc_accessCode", "");
        SpHelper.putString(context, "cucc_fakeMobile", "");
        SpHelper.putString(context, "ctcc_accessCode", "");
        SpHelper.putString(context, "ctcc_number", "");
        SpHelper.putString(context, "ctcc_gwAuth", "");
    }
}
