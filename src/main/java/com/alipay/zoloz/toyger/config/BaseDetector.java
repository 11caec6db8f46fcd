/*
 * Base for detector modules whose subclasses turn an input map into an output map, report
 * readiness, accept a frame result and expose image data. The class itself supplies model bytes
 * and a helper that converts a normalized rect into pixel coordinates.
 */
package com.alipay.zoloz.toyger.config;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alipay.zoloz.toyger.algorithm.TgFrame;
import com.alipay.zoloz.toyger.base.BaseModule;

import java.util.Map;

public abstract class BaseDetector extends BaseModule<Object> {
    public float confidence;
    public String detectorName;
    public boolean enabled;

    public byte[] getModelBytes() {
        // Delegates to ModelData, so every subclass that does not override this gets the same
        // bytes.
        return ModelData.getBytes();
    }

    public abstract Map<String, Object> process(Map<String, Object> map);

    public abstract boolean isReady();

    public abstract void setResult(TgFrame tgFrame);

    public abstract byte[] getImageData();

    // Scales a normalized rect to pixels; when z is set the rect is mirrored horizontally.
    public static Rect toPixelRect(RectF rectF, int i, int i2, int i3, boolean z) {
        Rect rect;
        if (z) {
            float f2 = (float) i;
            float f3 = (float) i2;
            // Example: left 0.1 and right 0.4 with i 1000 give mirrored left 600 and right 900;
            // the int casts truncate toward zero.
            rect = new Rect((int) ((1.0f - rectF.right) * f2), (int) (rectF.top * f3), (int) ((1.0f - rectF.left) * f2), (int) (rectF.bottom * f3));
        } else {
            float f4 = (float) i;
            float f5 = (float) i2;
            rect = new Rect((int) (rectF.left * f4), (int) (rectF.top * f5), (int) (rectF.right * f4), (int) (rectF.bottom * f5));
        }
        return rect;
    }
}
