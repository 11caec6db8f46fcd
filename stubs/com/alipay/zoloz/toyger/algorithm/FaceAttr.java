// Stand-in for the native Toyger face algorithm's face attributes
// com.alipay.zoloz.toyger.algorithm.FaceAttr (native library that can't be had). Plain stand-in:
// the face region and the ten key-point values (five x, then five y, in 0..1) and whether they are
// mirrored; the copy constructor copies them.
package com.alipay.zoloz.toyger.algorithm;

import android.graphics.RectF;

public class FaceAttr {
    public RectF faceRegion;
    public float[] keyPoints;
    public boolean mirrored;

    public FaceAttr() {
    }

    public FaceAttr(FaceAttr other) {
        if (other != null) {
            this.faceRegion = other.faceRegion == null ? null : new RectF(other.faceRegion);
            this.keyPoints = other.keyPoints == null ? null : other.keyPoints.clone();
            this.mirrored = other.mirrored;
        }
    }
}
