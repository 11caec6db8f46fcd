/*
 * Turns the SIM's MCC+MNC string into the operator names that PhoneNumberTask.fetch and startCheck
 * switch on; anything unlisted becomes Unknown_Operator.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class OperatorUtils {
    /** 按 SIM 卡的 MCC+MNC 判断运营商：CMCC、CUCC、CTCC，无法判断时为 Unknown_Operator */
    public static String getOperatorType(Context context) {
        String op = DeviceUtils.getSimOperator(context);
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            // An empty code, as from a missing SIM, also lands here, and fetch then reports
            // 未检测到运营商.
            default:
                return "Unknown_Operator";
        }
    }
}
