// Stand-in for the native Toyger face algorithm's detection thresholds
// com.alipay.zoloz.toyger.algorithm.DetectConfig (native library that can't be had). Plain
// stand-in: it keeps the values in the order AlgorithmConfig.toNativeConfig passes them.
package com.alipay.zoloz.toyger.algorithm;

public class DetectConfig {
    public float lightThreshold;
    public float mouthThreshold;
    public float confidenceThreshold;
    public float yawLimit;
    public float rollLimit;
    public float eyeThreshold;
    public float maxScore;
    public float timeoutSeconds;
    public float scaleFactor;
    public float motionThreshold;
    public float noiseThreshold;
    public float minFaceRatio;
    public float blurThreshold;
    public float qualityThreshold;
    public float pitchLimit;
    public float minYaw;
    public float smoothFactor;
    public int frameCount;

    public DetectConfig(float lightThreshold, float mouthThreshold, float confidenceThreshold,
                        float yawLimit, float rollLimit, float eyeThreshold, float maxScore, float timeoutSeconds,
                        float scaleFactor, float motionThreshold, float noiseThreshold, float minFaceRatio,
                        float blurThreshold, float qualityThreshold, float pitchLimit, float minYaw,
                        float smoothFactor, int frameCount) {
        this.lightThreshold = lightThreshold;
        this.mouthThreshold = mouthThreshold;
        this.confidenceThreshold = confidenceThreshold;
        this.yawLimit = yawLimit;
        this.rollLimit = rollLimit;
        this.eyeThreshold = eyeThreshold;
        this.maxScore = maxScore;
        this.timeoutSeconds = timeoutSeconds;
        this.scaleFactor = scaleFactor;
        this.motionThreshold = motionThreshold;
        this.noiseThreshold = noiseThreshold;
        this.minFaceRatio = minFaceRatio;
        this.blurThreshold = blurThreshold;
        this.qualityThreshold = qualityThreshold;
        this.pitchLimit = pitchLimit;
        this.minYaw = minYaw;
        this.smoothFactor = smoothFactor;
        this.frameCount = frameCount;
    }
}
