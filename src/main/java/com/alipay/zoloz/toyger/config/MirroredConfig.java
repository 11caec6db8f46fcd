/*
 * Face attributes copied from another instance, optionally flipped left to right in normalized
 * coordinates. The copy constructor lets FaceAttr copy the fields. When asked, it then replaces
 * the face region and the ten key-point values with mirrored ones.
 */
package com.alipay.zoloz.toyger.config;

import android.graphics.RectF;

import com.alipay.zoloz.toyger.FaceInfo;
import com.alipay.zoloz.toyger.algorithm.FaceAttr;

public class MirroredConfig extends FaceAttr implements FaceInfo {
    public MirroredConfig() {
    }

    public MirroredConfig(MirroredConfig mirroredConfig, boolean isMirrored) {
        super(mirroredConfig);
        if (isMirrored) {
            // With isMirrored true the region is flipped horizontally: left 0.2, right 0.5
            // becomes left 0.5, right 0.8.
            this.faceRegion = new RectF(1.0f - mirroredConfig.faceRegion.right, mirroredConfig.faceRegion.top,
                1.0f - mirroredConfig.faceRegion.left, mirroredConfig.faceRegion.bottom);
        }
        // A non-null source with key points always gives the copy its own ten-element array, so
        // the two never share an array.
        if (mirroredConfig != null && mirroredConfig.keyPoints != null) {
            this.keyPoints =  new float[10];
            if (isMirrored) {
                // x coordinates (0-4) are flipped and left/right points swapped; y coordinates (5-9) follow their points
                this.keyPoints[0] =  1.0f - mirroredConfig.keyPoints[1];
                this.keyPoints[1] =  1.0f - mirroredConfig.keyPoints[0];
                // Point 2 keeps its slot and only its x is flipped. Points 0 and 1 trade places,
                // as do 3 and 4, and their y values at 5/6 and 8/9 swap the same way.
                this.keyPoints[2] =  1.0f - mirroredConfig.keyPoints[2];
                this.keyPoints[3] =  1.0f - mirroredConfig.keyPoints[4];
                this.keyPoints[4] =  1.0f - mirroredConfig.keyPoints[3];
                this.keyPoints[5] =  mirroredConfig.keyPoints[6];
                this.keyPoints[6] =  mirroredConfig.keyPoints[5];
                this.keyPoints[7] =  mirroredConfig.keyPoints[7];
                this.keyPoints[8] =  mirroredConfig.keyPoints[9];
                this.keyPoints[9] =  mirroredConfig.keyPoints[8];
            } else {
                this.keyPoints = mirroredConfig.keyPoints.clone();
            }
        } else if (mirroredConfig != null) {
            // A source without key points leaves the copy's keyPoints null.
            this.keyPoints = mirroredConfig.keyPoints;
        } else {
            // With no source at all, the copy gets ten zeros.
            this.keyPoints = new float[10];
        }
    }

    /**
     * Returns the inherited mirrored field; the isMirrored argument of the copy constructor does
     * not set it.
     */
    public boolean isMirrored() {
        return this.mirrored;
    }
}
