/*
 * Holds the face detection and liveness tuning values, fills them from JSON and packs them into a
 * NativeConfig. Field initializers give the defaults, and the constructor adds the liveness type
 * list and per-type parameters. fromJson parses with fastjson and falls back to a default instance
 * when parsing returns null. It also replaces a zero frameCount or smoothFactor with its default.
 * toNativeConfig then copies the thresholds into a DetectConfig, joins the liveness types into one
 * string for a LivenessConfig and adds a DebugConfig that carries debugMode.
 */
package com.alipay.zoloz.toyger.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.zoloz.toyger.BaseConfig;
import com.alipay.zoloz.toyger.ToygerLog;
import com.alipay.zoloz.toyger.algorithm.DebugConfig;
import com.alipay.zoloz.toyger.algorithm.DetectConfig;
import com.alipay.zoloz.toyger.algorithm.LivenessConfig;
import com.alipay.zoloz.toyger.algorithm.NativeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlgorithmConfig extends BaseConfig {
    public String configName = "";
    public boolean debugMode = false;
    public float scaleFactor = 2.0f;
    public float minFaceRatio = 0.2f;
    public float blurThreshold = 0.25f;
    public float yawLimit = 0.2f;
    public float pitchLimit = -0.2f;
    public float rollLimit = 0.2f;
    public float minYaw = -0.2f;
    public float eyeThreshold = 0.15f;
    public float maxScore = 1.0f;
    public float mouthThreshold = 0.25f;
    public float confidenceThreshold = 0.9f;
    public float lightThreshold = 0.3f;
    public float motionThreshold = 0.18f;
    public float noiseThreshold = 0.45f;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
    public float offsetZ = 0.0f;
    public float brightnessBias = 0.0f;
    public float timeoutSeconds = 20.0f;
    public float qualityThreshold = 0.8f;
    /**
     * Has no initializer, so it stays 0.0 unless JSON sets it or the vending branch runs; it goes
     * to LivenessConfig, not DetectConfig.
     */
    public float landmarks;
    /**
     * fromJson treats 0 here and 0.0 in smoothFactor as unset and restores 2 and 0.5; negative
     * values pass unchanged.
     */
    public int frameCount = 2;
    public float smoothFactor = 0.5f;
    /**
     * toNativeConfig joins these names with '#'; livenessParams holds a float list per type name,
     * by default {"NoLiveness": [0.0]}.
     */
    public List<String> livenessTypes = new ArrayList<String>();
    public Map<String, List<Float>> livenessParams = new HashMap<String, List<Float>>();

    public AlgorithmConfig() {
        // Each branch compares two string literals, so only the "jrcloud" test matches. A new
        // instance gets "NoLiveness" with parameter list [0.0], and every other field keeps its
        // initializer.
        if (TextUtils.equals("wallet", "jrcloud")) {
            livenessTypes.add("NoLiveness");
            List<Float> list = new ArrayList<Float>();
            list.add(0f);
            this.scaleFactor = 2.0f;
            this.blurThreshold = 0.2f;
            this.yawLimit = 0.2f;
            this.rollLimit = 0.2f;
            this.eyeThreshold = 0.15f;
            this.maxScore = 1.0f;
            this.pitchLimit = -0.2f;
            this.mouthThreshold = 0.25f;
            this.confidenceThreshold = 0.9f;
            this.lightThreshold = 0.3f;
            this.minYaw = -0.2f;
            this.motionThreshold = 0.18f;
            this.noiseThreshold = 0.45f;
            this.timeoutSeconds = 20.0f;
            livenessParams.put("NoLiveness", list);
        } else if (TextUtils.equals("vending", "jrcloud")) {
            livenessTypes.add("BatLiveness");
            this.landmarks = 0.5f;
            this.scaleFactor = 1.0f;
            this.eyeThreshold = 1.0f;
            this.mouthThreshold = 0.3f;
            this.lightThreshold = 0.0f;
            this.motionThreshold = 0.0f;
            this.noiseThreshold = 1.0f;
            this.smoothFactor = 0.5f;
            this.frameCount = 2;
            this.configName = "";
        } else if (TextUtils.equals("jrcloud", "jrcloud")) {
            livenessTypes.add("NoLiveness");
            List<Float> list = new ArrayList<Float>();
            list.add(0f);
            livenessParams.put("NoLiveness", list);
        } else if (TextUtils.equals("sudiyi", "jrcloud")) {
            livenessTypes.add("NoLiveness");
            List<Float> list = new ArrayList<Float>();
            list.add(0f);
            livenessParams.put("NoLiveness", list);
        } else {
            livenessTypes.add("NoLiveness");
            List<Float> list = new ArrayList<Float>();
            list.add(0f);
            livenessParams.put("NoLiveness", list);
        }
    }

    public static AlgorithmConfig fromJson(String algJSONInfo) {
        // A null result, not an exception, triggers the fallback below, and the warning is logged
        // only on that path.
        AlgorithmConfig config = JSON.parseObject(algJSONInfo, AlgorithmConfig.class);
        if (config == null) {
            config = new AlgorithmConfig();
            ToygerLog.warn("TOYGER", "fail to parse algorithm config, load default config");
        }
        if (config.frameCount == 0) {
            config.frameCount = 2;
        }
        if (config.smoothFactor == 0.0f) {
            config.smoothFactor = 0.5f;
        }
        return config;
    }

    public NativeConfig toNativeConfig() {
        // Arguments are positional and follow DetectConfig's constructor, not the field order
        // here: lightThreshold comes first and frameCount last. Reordering either side swaps
        // values between thresholds.
        DetectConfig g_det_cfg_t = new DetectConfig(this.lightThreshold, this.mouthThreshold, this.confidenceThreshold,
            this.yawLimit, this.rollLimit, this.eyeThreshold, this.maxScore, this.timeoutSeconds,
            this.scaleFactor, this.motionThreshold, this.noiseThreshold, this.minFaceRatio,
            this.blurThreshold, this.qualityThreshold, this.pitchLimit, this.minYaw,
            this.smoothFactor, this.frameCount);
        String livToStr = "";
        // Example: ["NoLiveness", "BatLiveness"] becomes "NoLiveness#BatLiveness", and a null or
        // empty list gives an empty string. The first name is taken as is, so no leading '#'
        // appears.
        if (this.livenessTypes != null) {
            for (int livCnt = 0; livCnt < this.livenessTypes.size(); livCnt++) {
                if (livToStr.length() > 0) {
                    livToStr = livToStr.concat("#").concat(this.livenessTypes.get(livCnt));
                } else {
                    livToStr = this.livenessTypes.get(livCnt);
                }
            }
        }
        // offsetY is passed before offsetX, and the final flag is always false here.
        LivenessConfig g_det_cfg_tv2 = new LivenessConfig(livToStr, this.landmarks, this.offsetY, this.offsetX, this.offsetZ, this.brightnessBias, false);
        NativeConfig g_bat_det_cfg_t = new NativeConfig();
        g_bat_det_cfg_t.detectConfig = g_det_cfg_t;
        g_bat_det_cfg_t.livenessConfig = g_det_cfg_tv2;
        // A new DebugConfig is made on each call, and only debugMode is copied into it.
        g_bat_det_cfg_t.debugConfig = new DebugConfig();
        g_bat_det_cfg_t.debugConfig.debugMode = this.debugMode;
        return g_bat_det_cfg_t;
    }
}
