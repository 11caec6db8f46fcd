// Stand-in for FaceUnity's renderer com.faceunity.FURenderer (SDK with native beauty code, not
// served by any registry). Plain stand-in: the beauty values set through the panel are kept, and
// frames pass through unchanged (onDrawFrame copies the input NV21 frame to the output and hands
// back the input texture). Two Builder switches keep renamed names, do__5 and if__5 (both given
// false; use doesn't show which of the SDK's switches they are).
package com.faceunity;

import android.content.Context;

import com.faceunity.entity.Filter;

public class FURenderer implements OnFaceUnityControlListener {
    private static Context appContext;

    private final int maxFaces;
    private final boolean createEGLContext;
    private final boolean needFaceBeauty;
    private final int inputTextureType;
    private int cameraId;
    private int rotation;
    private boolean glReady;

    private Filter filter;
    private float filterLevel;
    private float fineBlurLevel;
    private float blurType;
    private float blurLevel;
    private float colorLevel;
    private float eyeEnlarging;
    private float cheekThinning;

    private FURenderer(Builder b) {
        this.maxFaces = b.maxFaces;
        this.createEGLContext = b.createEGLContext;
        this.needFaceBeauty = b.needFaceBeauty;
        this.inputTextureType = b.inputTextureType;
    }

    /** One-time set-up with the application context. */
    public static void initFURenderer(Context context) {
        appContext = context;
    }

    /** Builder. */
    public static class Builder {
        private final Context context;
        private int maxFaces = 1;
        private boolean createEGLContext;
        private boolean needFaceBeauty = true;
        private int inputTextureType;

        public Builder(Context context) {
            this.context = context;
        }

        /** Max faces. */
        public Builder maxFaces(int maxFaces) {
            this.maxFaces = maxFaces;
            return this;
        }

        /** A switch, kept here as: create own EGL context. */
        public Builder do__5(boolean create) {
            this.createEGLContext = create;
            return this;
        }

        /** A switch, kept here as: needs face-beauty items. */
        public Builder if__5(boolean need) {
            this.needFaceBeauty = need;
            return this;
        }

        /** Input texture type. */
        public Builder inputTextureType(int type) {
            this.inputTextureType = type;
            return this;
        }

        /** Build. */
        public FURenderer build() {
            return new FURenderer(this);
        }
    }

    /** GL surface created. */
    public void onSurfaceCreated() {
        glReady = true;
    }

    /**
     * Draws one frame: the stand-in has no beauty renderer, so the NV21 input is copied unchanged into
     * out and the input texture is returned.
     */
    public int onDrawFrame(byte[] in, int texId, int width, int height, byte[] out, int outWidth, int outHeight) {
        if (in != null && out != null) {
            System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        }
        return texId;
    }

    /** GL released. */
    public void onSurfaceDestroyed() {
        glReady = false;
    }

    /** Camera changed. */
    public void onCameraChange(int cameraId, int rotation) {
        this.cameraId = cameraId;
        this.rotation = rotation;
    }

    @Override
    public void onFilterLevelSelected(float level) {
        filterLevel = level;
    }

    @Override
    public void onFilterSelected(Filter filter) {
        this.filter = filter;
    }

    @Override
    public void onALLBlurLevelSelected(float level) {
        fineBlurLevel = level;
    }

    @Override
    public void onBeautySkinTypeSelected(float type) {
        blurType = type;
    }

    @Override
    public void onBlurLevelSelected(float level) {
        blurLevel = level;
    }

    @Override
    public void onColorLevelSelected(float level) {
        colorLevel = level;
    }

    @Override
    public void onEnlargeEyeSelected(float level) {
        eyeEnlarging = level;
    }

    @Override
    public void onCheekThinSelected(float level) {
        cheekThinning = level;
    }
}
