// Stand-in for the native Toyger face algorithm's debug settings
// com.alipay.zoloz.toyger.algorithm.DebugConfig (native library that can't be had).
package com.alipay.zoloz.toyger.algorithm;

public class DebugConfig {
    public boolean debugMode;
}
