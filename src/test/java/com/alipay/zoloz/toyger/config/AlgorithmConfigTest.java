/*
 * Checks that AlgorithmConfig.fromJson reads the JSON keys and that toNativeConfig copies them
 * into the detect, liveness and debug parts of NativeConfig.
 */
package com.alipay.zoloz.toyger.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.zoloz.toyger.algorithm.NativeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlgorithmConfigTest {

    @Test
    public void jsonReachesTheNativeConfig() {
        AlgorithmConfig config = AlgorithmConfig.fromJson(
                "{\"yawLimit\":0.3,\"blurThreshold\":0.4,\"frameCount\":0,\"debugMode\":true,"
                        + "\"livenessTypes\":[\"BlinkLiveness\",\"NodLiveness\"]}");
        NativeConfig nativeConfig = config.toNativeConfig();

        // A delta of 0 demands the exact float, so each value must come through with no arithmetic
        // applied to it.
        assertEquals(0.3f, nativeConfig.detectConfig.yawLimit, 0f);
        assertEquals(0.4f, nativeConfig.detectConfig.blurThreshold, 0f);
        // 0 reads as unset and falls back to 2; keys absent keep their defaults
        assertEquals(2, nativeConfig.detectConfig.frameCount);
        assertEquals(0.9f, nativeConfig.detectConfig.confidenceThreshold, 0f);
        // The livenessTypes array is joined with '#' in array order.
        assertEquals("BlinkLiveness#NodLiveness", nativeConfig.livenessConfig.livenessCombinations);
        assertTrue(nativeConfig.debugConfig.debugMode);
    }
}
