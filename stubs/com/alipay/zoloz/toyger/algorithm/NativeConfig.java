// Stand-in for the native Toyger face algorithm's Java-side config
// com.alipay.zoloz.toyger.algorithm.NativeConfig (the algorithm is a native library that can't be
// had). Plain stand-in: it carries the three parts AlgorithmConfig.toNativeConfig fills.
package com.alipay.zoloz.toyger.algorithm;

public class NativeConfig {
    public DetectConfig detectConfig;
    public LivenessConfig livenessConfig;
    public DebugConfig debugConfig;
}
