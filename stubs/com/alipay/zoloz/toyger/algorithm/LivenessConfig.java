// Stand-in for the native Toyger face algorithm's liveness settings
// com.alipay.zoloz.toyger.algorithm.LivenessConfig (native library that can't be had). Plain
// stand-in: it keeps the values in the order AlgorithmConfig.toNativeConfig passes them.
package com.alipay.zoloz.toyger.algorithm;

public class LivenessConfig {
    /** Liveness types joined with '#'. */
    public String livenessCombinations;
    public float landmarks;
    public float offsetY;
    public float offsetX;
    public float offsetZ;
    public float brightnessBias;
    public boolean collection;

    public LivenessConfig(String livenessCombinations, float landmarks, float offsetY, float offsetX,
                          float offsetZ, float brightnessBias, boolean collection) {
        this.livenessCombinations = livenessCombinations;
        this.landmarks = landmarks;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        this.offsetZ = offsetZ;
        this.brightnessBias = brightnessBias;
        this.collection = collection;
    }
}
