/*
 * Drives a camera preview through OpenGL. The camera writes NV21 byte frames into three reusable
 * callback buffers and its image into an external OES texture through a SurfaceTexture. Each GL
 * draw hands both to the RenderCallback, which may return a processed 2D texture to draw in place
 * of the raw camera texture. Camera setup runs under cameraLock on the caller's thread, while the
 * programs, texture and first preview start come from onSurfaceCreated on the GL thread.
 * startPreview does nothing until both a texture and an open camera exist, so the preview starts
 * from whichever of the two steps finishes last. Callers call resume and openCurrentCamera to
 * begin, close to stop the camera, and release to free GL objects before the view pauses.
 */
package com.live.android.erliaorio.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.support.v7.app.AlertDialog;

import com.faceunity.gles.ProgramTexture2d;
import com.faceunity.gles.ProgramTextureOES;
import com.live.android.erliaorio.R;
import com.live.android.erliaorio.camera2.CameraUtils;
import com.live.android.erliaorio.camera2.FrameRateLimiter;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraRenderer implements Camera.PreviewCallback, GLSurfaceView.Renderer {

    public static final String TAG = "do";

    private GLSurfaceView glView;
    private RenderCallback callback;
    private Activity activity;

    private SurfaceTexture surfaceTexture;
    private int textureId;
    /**
     * Guards camera and previewBuffers, which openCamera, startPreview and releaseCamera touch
     * from the GL thread (through onSurfaceCreated) and from the caller's thread.
     */
    private final Object cameraLock = new Object();
    private Camera camera;

    /**
     * previewWidth previewHeight 为视图尺寸，frameWidth frameHeight 为相机预览分辨率
     */
    private int previewWidth = 1280, previewHeight = 720;
    /**
     * The frame size starts as the requested size and is overwritten by the size setPreviewSize
     * returns in openCamera. Buffer length, the transform matrix and processFrame all use this
     * overwritten size.
     */
    private int frameWidth = 1280, frameHeight = 720;
    /**
     * Latest NV21 preview buffer. It stays null until the first preview callback and is reset to
     * null by releaseCamera; onDrawFrame and switchCamera read null as "no live frame".
     */
    private byte[] frameData;
    /**
     * 当前摄像头的显示方向
     */
    private int cameraId;
    /**
     * 当前使用的摄像头朝向（前置/后置）
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Draws the 2D texture returned by processFrame, while passthroughRenderer draws the camera's
     * OES texture unchanged.
     */
    private ProgramTexture2d renderer;
    private ProgramTextureOES passthroughRenderer;

    /**
     * Last texture returned by processFrame. It is redrawn while frameData is null, and any value
     * of 0 or less means the callback produced nothing.
     */
    private int outputTextureId;
    /**
     * Set after a processed draw, and cleared by onSurfaceChanged, releaseGlResources and
     * switchCamera. switchCamera reads it to decide whether to switch.
     */
    private boolean frameRendered = false;

    private FrameRateLimiter fpsMonitor;
    private final float[] texMatrix = new float[16];
    /**
     * Recomputed from the view size and the frame size whenever either one changes, in
     * onSurfaceChanged or openCamera.
     */
    private float[] transformMatrix = new float[16];
    private byte[][] previewBuffers;

    /**
     * @param activity 宿主 Activity
     * @param glView   用于显示的 GLSurfaceView
     * @param callback 相应回调
     */
    public CameraRenderer(Activity activity, GLSurfaceView glView, RenderCallback callback) {
        this.activity = activity;
        this.glView = glView;
        this.callback = callback;

        fpsMonitor = new FrameRateLimiter();
    }

    /**
     * 激活 GLSurfaceView 渲染
     */
    public void resume() {
        glView.onResume();
    }

    /**
     * 打开目前正在使用的摄像头
     */
    public void openCurrentCamera() {
        openCamera(cameraFacing);
    }

    /**
     * 设置摄像头方向
     *
     * @param cameraFacing 指定的摄像头方向
     */
    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    /**
     * 关闭摄像头预览
     */
    public void close() {
        releaseCamera();
    }

    /**
     * 释放资源
     */
    public void release() {
        // GL objects must be deleted on the thread that owns the context, so the work is queued to
        // the GL thread. The caller then waits at most one second for it. The view is paused after
        // the wait, the timeout or an interrupt.
        final CountDownLatch latch = new CountDownLatch(1);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseGlResources();
                latch.countDown();
            }
        });
        try {
            latch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        glView.onPause();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Hands the same buffer straight back to the camera's queue so the three-buffer rotation
        // keeps going, then asks the GL thread to draw.
        frameData = data;
        this.camera.addCallbackBuffer(data);
        glView.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer = new ProgramTexture2d();
        passthroughRenderer = new ProgramTextureOES();

        // 创建纹理，用于 SurfaceTexture 绑定 Camera
        textureId = com.faceunity.gles.core.GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        // Covers the case where the camera opened before this texture existed; if the camera is
        // not open yet, startPreview returns at once.
        startPreview();

        callback.onSurfaceReady(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        previewWidth = width;
        previewHeight = height;
        GLES20.glViewport(0, 0, width, height);

        // Uses the new view size. openCamera makes the same call after it fixes the frame size, so
        // whichever of the two runs last sets the matrix.
        transformMatrix = com.faceunity.gles.core.GlUtil.do__10(com.faceunity.gles.core.GlUtil.IDENTITY_MATRIX, previewWidth, previewHeight, frameHeight, frameWidth);

        callback.onViewportChanged(gl, width, height);
        fpsMonitor.reset();
        frameRendered = false;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // If updateTexImage or getTransformMatrix throws, the whole frame is skipped and no
        // further render is requested from here.
        try {
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (Exception e) {
            //相机出错，不绘制纹理
            return;
        }
        // Before the first preview callback, or after releaseCamera, the last processed texture is
        // drawn again; outputTextureId is 0 until processFrame first returns.
        if (frameData == null) {
            renderer.drawFrame(outputTextureId, texMatrix, transformMatrix);
            return;
        }

        // The callback receives the raw NV21 bytes, the OES texture, the negotiated frame size,
        // the texture matrix and the camera timestamp. A result of 0 or less falls back to drawing
        // the camera texture.
        outputTextureId = callback.processFrame(frameData, textureId, frameWidth, frameHeight, texMatrix, surfaceTexture.getTimestamp());
        if (outputTextureId <= 0) {
            passthroughRenderer.drawFrame(textureId, texMatrix, transformMatrix);
        } else {
            renderer.drawFrame(outputTextureId, texMatrix, transformMatrix);
        }
        fpsMonitor.waitForNextFrame();
        // After the frame limiter call, this requests the next render itself, so drawing goes on
        // between preview callbacks.
        glView.requestRender();
        frameRendered = true;
    }

    /**
     * Runs on the GL thread from release. It frees the SurfaceTexture, the camera texture and the
     * 2D program, then notifies the callback on that same thread.
     */
    private void releaseGlResources() {
        frameRendered = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        callback.onGlReleased();
    }

    /**
     * Opens the first camera whose facing matches, or camera 0 with its real facing when none
     * matches, and stores in cameraFacing the facing actually opened. On any failure the camera is
     * released and a dialog appears: retry calls openCamera again with the same facing, and back
     * calls onBackPressed.
     */
    private void openCamera(int facing) {
        try {
            synchronized (cameraLock) {
                LogDataUtils.printlnData("openCamera");
                Camera.CameraInfo info = new Camera.CameraInfo();
                final int numCameras = Camera.getNumberOfCameras();
                int i = 0;
                for (; i < numCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == facing) {
                        camera = Camera.open(i);
                        cameraFacing = info.facing;
                        break;
                    }
                }
                // 未找到指定朝向的摄像头时使用第一个摄像头的编号
                if (i >= numCameras) {
                    i = 0;
                }
                // Example: with two back-facing cameras and a front request, the loop ends with i
                // = 2, the step above resets i to 0, and camera 0 is opened here.
                if (camera == null) {
                    if (numCameras > 0) {
                        Camera.getCameraInfo(0, info);
                        camera = Camera.open(0);
                        cameraFacing = info.facing;
                        i = 0;
                    } else {
                        throw new Exception("No camera");
                    }
                }
                // cameraId takes the orientation of camera i, not its index, and is what
                // onCameraOpened reports as orientation.
                cameraId = CameraUtils.getCameraOrientation(i);
                CameraUtils.setCameraDisplayOrientation(activity, i, camera);

                Camera.Parameters parameters = camera.getParameters();
                // 配置聚焦
                CameraUtils.enableContinuousFocus(parameters);
                // 设置需要的分辨率
                int[] result = CameraUtils.setPreviewSize(parameters, frameWidth, frameHeight);
                // The returned size replaces the requested one, so the buffers, the matrix and
                // processFrame match the frames that will actually arrive.
                frameWidth = result[0];
                frameHeight = result[1];

                transformMatrix = com.faceunity.gles.core.GlUtil.do__10(com.faceunity.gles.core.GlUtil.IDENTITY_MATRIX, previewWidth, previewHeight, frameHeight, frameWidth);

                camera.setParameters(parameters);
            }
            // Called outside the lock because startPreview takes cameraLock itself. It does
            // nothing while the GL texture does not exist yet.
            startPreview();
            callback.onCameraOpened(cameraFacing, cameraId);
            fpsMonitor.reset();
        } catch (Exception e) {
            e.printStackTrace();
            // 打开/配置相机失败
            releaseCamera();
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.camera_dialog_title)
                    .setMessage(R.string.camera_dialog_message)
                    .setNegativeButton(R.string.camera_dialog_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openCamera(facing);
                        }
                    })
                    .setNeutralButton(R.string.camera_dialog_back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            activity.onBackPressed();
                        }
                    })
                    .show();
        }
    }

    /**
     * Needs both a GL texture and an open camera. Any exception is printed and swallowed.
     */
    private void startPreview() {
        try {
            if (textureId == 0 || camera == null) return;
            LogDataUtils.printlnData("cameraStartPreview");
            synchronized (cameraLock) {
                // 创建 Buffer 添加 Callback
                if (previewBuffers == null || previewBuffers[0].length != frameWidth * frameHeight * 3 / 2) {
                    // Buffers hold NV21 frames at 12 bits per pixel, for example 1280 x 720 x 3 /
                    // 2 = 1,382,400 bytes. They are allocated again whenever the preview size
                    // changes.
                    previewBuffers = new byte[3][frameWidth * frameHeight * 3 / 2];
                }
                // The with-buffer callback is registered before the buffers are queued, and
                // onPreviewFrame receives only these queued arrays.
                camera.setPreviewCallbackWithBuffer(this);
                for (int i = 0; i < 3; i++) {
                    camera.addCallbackBuffer(previewBuffers[i]);
                }
                // 这里 SurfaceTexture 绑定 textureId 是为从 Camera 获取数据到上传到 GPU 的，并不进行实际的绘制
                // 在 onDrawFrame 中从 SurfaceTexture 拿数据给 GPU，GPU 渲染完再显示到屏幕上
                if (surfaceTexture != null) surfaceTexture.release();
                // Replaces any earlier SurfaceTexture, for example after switchCamera, and binds
                // the new one to the same textureId.
                surfaceTexture = new SurfaceTexture(textureId);
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears frameData first so onDrawFrame falls back to redrawing. It stops the preview and
     * detaches the texture and callback before releasing the camera; failures are logged with
     * their stack.
     */
    private void releaseCamera() {
        try {
            LogDataUtils.printlnData("releaseCamera1");
            synchronized (cameraLock) {
                LogDataUtils.printlnData("releaseCamera2");
                frameData = null;
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewTexture(null);
                    camera.setPreviewCallbackWithBuffer(null);
                    camera.release();
                    camera = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogDataUtils.printlnData(CommTool.getErrorStack(e, -1));
        }
    }

    public void switchCamera() {
        // Ignored when no preview data is held but a frame was already drawn, for example after
        // close. Right after a switch frameRendered is false, so a second switch is allowed before
        // the new camera delivers.
        if (frameData == null && frameRendered) {
            return;
        }
        frameRendered = false;
        releaseCamera();
        // Requests the opposite facing. If that facing does not exist, openCamera falls back to
        // camera 0.
        openCamera(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * processFrame, onViewportChanged, onSurfaceReady and onGlReleased are called on the GL
     * thread. onCameraOpened is called on whichever thread ran openCamera.
     */
    public interface RenderCallback {
        int processFrame(byte[] frame, int textureId, int width, int height, float[] matrix, long timeStamp);

        void onViewportChanged(GL10 gl, int width, int height);

        void onSurfaceReady(GL10 gl, EGLConfig config);

        void onCameraOpened(int facing, int orientation);

        void onGlReleased();
    }
}
