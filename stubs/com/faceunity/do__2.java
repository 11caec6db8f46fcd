// Stand-in for FaceUnity's renamed renderer com.faceunity.do__2 (FURenderer; SDK with native beauty
// code, not served by any registry). Plain stand-in: the beauty values set through the panel are
// kept, and frames pass through unchanged (do__9 copies the input NV21 frame to the output and hands
// back the input texture).
package com.faceunity;

import android.content.Context;

public class do__2 implements if__2 {
    private static Context appContext;

    private final int maxFaces;
    private final boolean createEGLContext;
    private final boolean needFaceBeauty;
    private final int inputTextureType;
    private int cameraId;
    private int rotation;
    private boolean glReady;

    private com.faceunity.do_.if__2 filter;
    private float filterLevel;
    private float fineBlurLevel;
    private float blurType;
    private float blurLevel;
    private float colorLevel;
    private float eyeEnlarging;
    private float cheekThinning;

    private do__2(do__3 b) {
        this.maxFaces = b.maxFaces;
        this.createEGLContext = b.createEGLContext;
        this.needFaceBeauty = b.needFaceBeauty;
        this.inputTextureType = b.inputTextureType;
    }

    /** One-time set-up with the application context. */
    public static void do__7(Context context) {
        appContext = context;
    }

    /** Builder. */
    public static class do__3 {
        private final Context context;
        private int maxFaces = 1;
        private boolean createEGLContext;
        private boolean needFaceBeauty = true;
        private int inputTextureType;

        public do__3(Context context) {
            this.context = context;
        }

        /** Max faces. */
        public do__3 do__6(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        /** Create own EGL context. */
        public do__3 do__5(boolean create) {
            this.createEGLContext = create;
            return this;
        }

        /** Needs face-beauty items. */
        public do__3 if__5(boolean need) {
            this.needFaceBeauty = need;
            return this;
        }

        /** Input texture type. */
        public do__3 if__4(int type) {
            this.inputTextureType = type;
            return this;
        }

        /** Build. */
        public do__2 do__7() {
            return new do__2(this);
        }
    }

    /** GL surface created. */
    public void do__8() {
        glReady = true;
    }

    /**
     * Draws one frame: the stand-in has no beauty renderer, so the NV21 input is copied unchanged into
     * out and the input texture is returned.
     */
    public int do__9(byte[] in, int texId, int width, int height, byte[] out, int outWidth, int outHeight) {
        if (in != null && out != null) {
            System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        }
        return texId;
    }

    /** GL released. */
    public void if__5() {
        glReady = false;
    }

    /** Camera changed. */
    public void do__12(int cameraId, int rotation) {
        this.cameraId = cameraId;
        this.rotation = rotation;
    }

    @Override
    public void do__6(float level) {
        filterLevel = level;
    }

    @Override
    public void do__5(com.faceunity.do_.if__2 filter) {
        this.filter = filter;
    }

    @Override
    public void if__4(float level) {
        fineBlurLevel = level;
    }

    @Override
    public void for__4(float type) {
        blurType = type;
    }

    @Override
    public void int__3(float level) {
        blurLevel = level;
    }

    @Override
    public void new__3(float level) {
        colorLevel = level;
    }

    @Override
    public void try__3(float level) {
        eyeEnlarging = level;
    }

    @Override
    public void byte__3(float level) {
        cheekThinning = level;
    }
}
