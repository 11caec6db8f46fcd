// Stand-in for FaceUnity's GL helper com.faceunity.gles.core.GlUtil (SDK not served by any
// registry): texture creation and the centre-crop MVP matrix the camera preview is drawn with (under
// its renamed name do__10).
package com.faceunity.gles.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class GlUtil {
    /** Identity matrix. */
    public static final float[] IDENTITY_MATRIX;

    static {
        IDENTITY_MATRIX = new float[16];
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /** Creates a texture of the given target (e.g. GL_TEXTURE_EXTERNAL_OES) with linear filtering. */
    public static int createTextureObject(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    /**
     * Returns a copy of mvp scaled so a texture of texWidth x texHeight fills a view of viewWidth x
     * viewHeight without distortion (centre crop).
     */
    public static float[] do__10(float[] mvp, int viewWidth, int viewHeight, int texWidth, int texHeight) {
        float[] out = new float[16];
        System.arraycopy(mvp, 0, out, 0, 16);
        if (viewWidth <= 0 || viewHeight <= 0 || texWidth <= 0 || texHeight <= 0) return out;
        float viewRatio = (float) viewWidth / viewHeight;
        float texRatio = (float) texWidth / texHeight;
        if (texRatio > viewRatio) {
            Matrix.scaleM(out, 0, texRatio / viewRatio, 1f, 1f);
        } else {
            Matrix.scaleM(out, 0, 1f, viewRatio / texRatio, 1f);
        }
        return out;
    }
}
