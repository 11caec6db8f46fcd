/*
 * Runs a live camera preview with beauty effects. CameraRenderer draws the front camera onto a
 * GLSurfaceView, and each frame goes through the FURenderer in processFrame. While the custom
 * IVideoSource is started, the processed NV21 bytes are pushed into an Agora RtcEngine. onCreate
 * fixes the order: initRtcEngine creates the engine and renderer, then the effect kit and control
 * panel are built, the video source is registered, and only then does the camera open. Camera, GL
 * and engine callbacks share frameConsumer, isPublishing and rotation.
 */
package com.live.android.erliaorio.activity.me.work;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.camera.CameraRenderer;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.widget.BeautyControlView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * <des>
 * 美颜设置列表
 * <des/>
 */
public class BeautySettingActivity extends BaseActivity implements Camera.PreviewCallback, CameraRenderer.RenderCallback {
    @BindView(R.id.local_surface_view)
    GLSurfaceView localSurfaceView;
    @BindView(R.id.beauty_control_view)
    BeautyControlView beautyControlView;
    /**
     * Beauty processor used by the control panel and by the GL and frame callbacks.
     */
    private com.faceunity.FURenderer faceUnityKit;

    private RtcEngine rtcEngine;
    /**
     * Set when the engine initializes the custom video source; processFrame pushes frames into it.
     */
    private IVideoFrameConsumer frameConsumer;
    /**
     * Camera orientation reported in onCameraOpened, sent with every pushed frame.
     */
    private int rotation;
    private CameraRenderer renderer;
    /**
     * Value 1 equals Camera.CameraInfo.CAMERA_FACING_FRONT and selects the front camera for both
     * the renderer and the engine parameter.
     */
    private int cameraIndex = 1;//使用前置摄像头
    /**
     * True only between the video source's onStart and its onStop or onDispose.
     */
    private boolean isPublishing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_setting);
        ButterKnife.bind(this);

        applyStatusBarCompat(false);

        onReady();
        initHandler();

        // Must come before setupVideoSource and the renderer calls below, since it creates both
        // rtcEngine and renderer.
        initRtcEngine();

        // Built before the control view that receives it and before the camera opens, since the GL
        // and frame callbacks call into it.
        faceUnityKit = new com.faceunity.FURenderer.Builder(this).maxFaces(4).do__5(false).if__5(false)
                .inputTextureType(1).build();

        // 初始化 美颜 滤镜 道具 view
        beautyControlView.init(this, screenWidth, faceUnityKit);

        setupVideoSource();

        // The camera opens last, so every callback target exists by the time frames arrive.
        renderer.setCameraFacing(cameraIndex);
        renderer.resume();
        renderer.openCurrentCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Preview stops first, then the renderer closes the camera and frees GL, and the engine is
        // destroyed last.
        rtcEngine.stopPreview();
        renderer.close();
        renderer.release();
        RtcEngine.destroy();
    }

    private void setupVideoSource() {
        // The source only records the consumer and whether it is started; processFrame pushes
        // frames, and the engine does not pull them.
        IVideoSource videoSource = new IVideoSource() {
            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                // Kept for processFrame, which uses it only after onStart sets isPublishing.
                frameConsumer = iVideoFrameConsumer;
                return true;
            }

            @Override
            public boolean onStart() {
                isPublishing = true;
                return true;
            }

            @Override
            public void onStop() {
                isPublishing = false;
            }

            @Override
            public void onDispose() {
                isPublishing = false;
            }

            @Override
            public int getBufferType() {
                // Byte-array buffers match the consumeByteArrayFrame call in processFrame.
                return MediaIO.BufferType.BYTE_ARRAY.intValue();
            }

            @Override
            public int getCaptureType() {
                return 0;
            }

            @Override
            public int getContentHint() {
                return 0;
            }
        };
        // Needs rtcEngine from initRtcEngine; the engine then drives the source's lifecycle
        // callbacks.
        rtcEngine.setVideoSource(videoSource);
    }

    private void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(this, getString(R.string.private_app_id), eventHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            // With cameraIndex 1 (front) the JSON parameter sends camera_index 1; any other value
            // sends 0.
            rtcEngine.setParameters(cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT? "{\"che.video.local.camera_index\":1}" : "{\"che.video.local.camera_index\":0}");// 前后置摄像头
            rtcEngine.enableVideo();
            // Encodes at 640x480 and 15 fps with fixed portrait orientation.
            rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x480,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            ));

            // The GLES 2 context version has to be set before setRenderer.
            localSurfaceView.setEGLContextClientVersion(2);
            renderer = new CameraRenderer(this, localSurfaceView, this);
            localSurfaceView.setRenderer(renderer);
            // WHEN_DIRTY draws only when requestRender is called, which onPreviewFrame does once
            // per camera frame.
            localSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        } catch (Exception e) {
        }
    }

    /**
     * Every engine callback only writes a log line through logEvent, except onTranscodingUpdated,
     * which just calls super.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            super.onError(err);
            logEvent("-->onError<--" + err);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            logEvent("-->onWarning<--" + warn);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            logEvent("-->onJoinChannelSuccess<--" + channel + "  -->uid<--" + uid);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            logEvent("-->onFirstLocalVideoFrame<--");
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            logEvent(uid + " -->RejoinChannel<--");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            logEvent("-->leaveChannel<--");
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            logEvent("-->onConnectionInterrupted<--");
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            logEvent("-->onConnectionLost<--");
        }

        @Override
        public void onStreamPublished(String url, int error) {
            super.onStreamPublished(url, error);

            logEvent("-->onStreamUrlPublished<--" + url + " -->error code<--" + error);
        }

        @Override
        public void onStreamUnpublished(String url) {
            super.onStreamUnpublished(url);
            logEvent("-->onStreamUrlUnpublished<--" + url);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            logEvent("-->onUserJoined<--" + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            logEvent("-->unPublishedByHost<--" + uid);
        }
    };


    private void logEvent(String msg) {
        LogDataUtils.printlnData(msg);
    }

    @Override
    public void onReady() {
        super.onReady();


    }

    @Override
    public void initHandler() {
        super.initHandler();
    }

    @OnClick({R.id.close_img, R.id.save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both buttons finish the screen; save shows a toast first.
            case R.id.close_img:
                finish();
                break;

            case R.id.save_btn:
                ErliaoApplication.getInstance().showToast("保存成功");
                finish();
                break;
        }
    }


    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Hands the buffer back to the camera for reuse on a later frame, then asks GL to draw,
        // which leads to processFrame.
        camera.addCallbackBuffer(bytes);
        localSurfaceView.requestRender();
    }

    @Override
    public void onSurfaceReady(GL10 gl, EGLConfig eglConfig) {
        // Called when the GL surface is ready; FURenderer sets up its GL state here, and
        // onGlReleased pairs it with onSurfaceDestroyed.
        faceUnityKit.onSurfaceCreated();
    }

    @Override
    public void onViewportChanged(GL10 gl, int width, int height) {

    }

    @Override
    public int processFrame(byte[] bytes, int texNameOrig, int width, int height, float[] matrix, long timeStampNS) {
        // A new output array the size of the input is allocated for each frame and filled by
        // onDrawFrame.
        byte[] out = new byte[bytes.length];
        int len = faceUnityKit.onDrawFrame(bytes, texNameOrig, width, height, out, width, height);

        // Frames reach the engine only while the video source is started; otherwise they are
        // processed for display only.
        if (isPublishing) {
            frameConsumer.consumeByteArrayFrame(
                    out,
                    MediaIO.PixelFormat.NV21.intValue(),
                    width,
                    height,
                    rotation,
                    System.currentTimeMillis()
            );
        }

        // Returns onDrawFrame's result to the renderer.
        return len;
    }

    @Override
    public void onGlReleased() {
        faceUnityKit.onSurfaceDestroyed();
    }

    @Override
    public void onCameraOpened(int cameraId, int orientation) {
        // The reported orientation is also stored as the rotation for pushed frames.
        faceUnityKit.onCameraChange(cameraId, orientation);
        rotation = orientation;
    }
}
