/*
 * Helpers for the CUCC and CTCC login flow: one reads a human-readable message from an operator
 * reply, the other opens LoginAuthActivity with the operator, masked number, finish flag and
 * timing passed as intent extras.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.view.LoginAuthActivity;

import org.json.JSONObject;

public class AuthUtils {
    /** 运营商应答中的结果描述 */
    public static String getResultDesc(JSONObject json) {
        if (json == null) {
            return "";
        }
        // resultDesc wins over resultMsg: a reply with both shows resultDesc, and one with neither
        // gives an empty string.
        return json.optString("resultDesc", json.optString("resultMsg", ""));
    }

    /**
     * 拉起 SDK 的授权页（联通、电信），显示预取号得到的掩码号码
     */
    public static void startAuth(Context context, String operator, String accessCode, String number, String gwAuth,
                                 boolean finish, long startReqTime, long startTime, long endTime) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        intent.putExtra(LoginAuthActivity.EXTRA_OPERATOR, operator);
        intent.putExtra(LoginAuthActivity.EXTRA_NUMBER, number);
        intent.putExtra(LoginAuthActivity.EXTRA_FINISH, finish);
        intent.putExtra(LoginAuthActivity.EXTRA_START_TIME, startTime);
        intent.putExtra(LoginAuthActivity.EXTRA_END_TIME, endTime);
        // NEW_TASK allows starting from a non-activity context, such as the application context
        // the tasks hold.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
