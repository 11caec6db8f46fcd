/*
 * Builds the video-call pipeline. It creates an RtcEngine and feeds it camera frames through a
 * pushed video source in place of the engine's own capture, and it forwards engine events to the
 * UI thread as Handler messages. Camera preview frames ask the GL view to draw, and processFrame
 * runs the beauty filter into an NV21 buffer that goes to the engine's frame consumer once the
 * source has started. glSurfaceView must be set before initBeauty, and handler2 must exist before
 * the engine fires events. Subclasses react to join, user and first-frame events in onMessage and
 * can push the local stream to a URL through live transcoding.
 */
package com.live.android.erliaorio.activity.call;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.live.android.erliaorio.R;
import com.live.android.erliaorio.activity.base.BaseActivity;
import com.live.android.erliaorio.app.ErliaoApplication;
import com.live.android.erliaorio.camera.CameraRenderer;
import com.live.android.erliaorio.db.AppConfigSharedPreferences;
import com.live.android.erliaorio.utils.CommTool;
import com.live.android.erliaorio.utils.LogDataUtils;
import com.live.android.erliaorio.utils.StringUtils;
import com.live.android.erliaorio.widget.dialog.BeautyDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Frames flow from the camera preview callback to the GL renderer, then through the render
 * callbacks below to the beauty filter and the engine.
 */
public class CallBaseActivity extends BaseActivity implements Camera.PreviewCallback, CameraRenderer.RenderCallback {
    public GLSurfaceView glSurfaceView;

    public long channelId;
    public String channelName;
    public String token;
    public String publishUrl;
    public RtcEngine rtcEngine;

    /**
     * The starting value 1 equals Camera.CameraInfo.CAMERA_FACING_FRONT, so the front camera opens
     * first; switchCamera toggles it.
     */
    private int cameraIndex = 1;  //0表示后置摄像头，1表示前置摄像头
    /**
     * Set in onCameraOpened and sent with every pushed frame so the engine can orient it.
     */
    private int rotation;

    public LiveTranscoding liveTranscoding;
    private CameraRenderer renderer;
    private com.faceunity.FURenderer beautyProcessor;

    /**
     * Engine callbacks post through this handler, so initHandler2 must run before the engine can
     * fire them.
     */
    public ActivityHandler handler2;

    public void initHandler2() {
        handler2 = new ActivityHandler(this);
    }

    /**
     * Holds the activity weakly so queued messages don't keep it alive; a message that arrives
     * after the activity is gone or finishing is dropped.
     */
    public static class ActivityHandler extends Handler {
        private WeakReference<CallBaseActivity> activityRef;

        public ActivityHandler(CallBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            CallBaseActivity activity = activityRef.get();
            super.handleMessage(msg);
            if (activity == null || activity.isFinishing()) return;

            activity.onMessage(msg);
        }
    }

    /**
     * These are the msg.what values that the event handler posts; subclasses match against them in
     * onMessage.
     */
    public final int MSG_JOIN_SUCCESS = 100;
    public final int MSG_USER_JOINED = 101;
    public final int MSG_FIRST_REMOTE_FRAME = 102;
    public final int MSG_STREAM_EVENT = 103;
    public final int MSG_USER_OFFLINE = 104;
    private long lastSwitchTime;
    public BeautyDialog beautyDialog;

    /**
     * This is an empty hook that runs on the UI thread for each handler2 message; subclasses
     * override it.
     */
    public void onMessage(Message msg) {
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Debounces the switch: the first call always goes through, and later calls pass only if
        // more than 1500 ms have passed since the last accepted one, e.g. a call 800 ms later is
        // ignored.
        if (lastSwitchTime == 0 || Math.abs(System.currentTimeMillis() - lastSwitchTime) > 1500) {
            lastSwitchTime = System.currentTimeMillis();
            renderer.switchCamera();
            // Keeps cameraIndex in step with the renderer, e.g. front (1) becomes back (0).
            if (cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraIndex = Camera.CameraInfo.CAMERA_FACING_BACK;
            } else {
                cameraIndex = Camera.CameraInfo.CAMERA_FACING_FRONT;
            }
        }

    }

    /**
     * Starts the whole video path: it builds the beauty processor for up to 4 faces and its
     * dialog, then the engine and renderer, installs the pushed source, and opens the camera last.
     * The renderer is created inside initRtcEngine, so the three renderer calls rely on that
     * having succeeded.
     */
    public void initBeauty() {
        beautyProcessor = new com.faceunity.FURenderer.Builder(this).maxFaces(4)
                .do__5(false).if__5(false).inputTextureType(1).build();

        beautyDialog = new BeautyDialog(this,beautyProcessor,screenWidth);


        initRtcEngine();
        setVideoSource();
        renderer.setCameraFacing(cameraIndex);
        renderer.resume();
        renderer.openCurrentCamera();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages are cleared first so no engine event reaches onMessage during teardown.
        if(handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }


        release();
        renderer.release();
    }

    /**
     * Tears down in reverse of setup. It stops URL publishing only if a URL was set, stops
     * preview, and leaves the channel only when channelId is non-zero. Then it closes the renderer
     * and destroys the engine singleton, ignoring any exception from destroy.
     */
    private void release() {
        if (!StringUtils.isBlank(publishUrl)) {
            rtcEngine.removePublishStreamUrl(publishUrl);
        }
        rtcEngine.stopPreview();

        if (channelId != 0) {
            rtcEngine.leaveChannel();
        }

        renderer.close();
        try {
            RtcEngine.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Every exception in this setup is caught without logging, so the later calls depend on
     * rtcEngine and renderer having been assigned.
     */
    private void initRtcEngine() {
    try{

        rtcEngine = RtcEngine.create(this, getString(R.string.private_app_id), eventHandler);

        // The encoder runs at 640x360 and 15 fps in fixed portrait, with a bitrate argument of 0.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));


        // The front camera (cameraIndex 1) maps to camera_index 1, and the back camera to 0.
        rtcEngine.setParameters(cameraIndex == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                "{\"che.video.local.camera_index\":1}" : "{\"che.video.local.camera_index\":0}");
        rtcEngine.enableVideo();

        rtcEngine.adjustRecordingSignalVolume(100);

            //如果开启了日志调试，那么需要记录日志
            if(AppConfigSharedPreferences.getAppInfoBoolean(ErliaoApplication.getInstance(), "live_debug", false)) {
                try {
                    // The directory is created first so the engine can write agora-rtc.log inside
                    // it.
                    File file = new File(Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "flower_agora/log");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    rtcEngine.setLogFile(Environment.getExternalStorageDirectory().getPath()
                            + File.separator + "flower_agora/log/agora-rtc.log");
                } catch (Exception e) {
                }

            }

            // GLSurfaceView needs the GLES 2 context set before setRenderer. Render-when-dirty
            // draws only when onPreviewFrame calls requestRender.
            glSurfaceView.setEGLContextClientVersion(2);
            renderer = new CameraRenderer(this, glSurfaceView, this);
            glSurfaceView.setRenderer(renderer);
            glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }catch (Exception e){
        }

    }

    public int joinState;
    String cipherName = "aes-128-xts";

    /**
     * Most callbacks only log. The join, first-remote-frame, user-joined and user-offline events
     * are also posted to handler2 for onMessage.
     */
    IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onError(int err) {
            super.onError(err);

            switch (err) {
                case 3:
                case 1003:
                case 1005:
                case 1011:
                case 1501:
                    break;
                default:
                    break;
            }

            log("-->onError<--" + err);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            log("-->onWarning<--" + warn);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            log("-->onJoinChannelSuccess<--" + channel + "  -->uid<--" + uid);

            // joinState goes from 0 to 1 on the first success, and from 2 (set elsewhere) to 3;
            // any other value is left as it is.
            if (joinState == 0) {
                joinState = 1;
            } else if (joinState == 2) {
                joinState = 3;
            }


            handler2.sendEmptyMessage(MSG_JOIN_SUCCESS);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            super.onFirstLocalVideoFrame(width, height, elapsed);
            log("-->onFirstLocalVideoFrame<--");
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            log("-->onFirstRemoteVideoFrame<--");
            handler2.sendEmptyMessage(MSG_FIRST_REMOTE_FRAME);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            log(uid + " -->RejoinChannel<--" + channel + "----" + uid + "---" + elapsed);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            log("-->leaveChannel<--" + stats.users);
        }

        @Override
        public void onConnectionLost()
        {
            super.onConnectionLost();
            log("-->onConnectionLost<--");
        }

        @Override
        public void onStreamPublished(String url, int error)
        {
            super.onStreamPublished(url,error);
            log("-->onStreamUrlPublished<--" + url + " -->error code<--" + error);
            switch (error)
            {
                case 10:
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onStreamUnpublished(String url)
        {
            super.onStreamUnpublished(url);
            log("-->onStreamUrlUnpublished<--" + url);
        }

        @Override
        public void onTranscodingUpdated() {
            super.onTranscodingUpdated();
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            log("-->onUserJoined<--" + uid);

            // arg1 carries the remote uid so onMessage can tell which user joined or left.
            Message message = new Message();
            message.what = MSG_USER_JOINED;
            message.arg1 = uid;
            handler2.sendMessage(message);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            log("-->unPublishedByHost<--" + uid+"---reason---"+reason);

            Message message = new Message();
            message.what = MSG_USER_OFFLINE;
            message.arg1 = uid;
            handler2.sendMessage(message);
        }
    };

    private void log(String s) {
        LogDataUtils.printlnData(s);
    }


    /**
     * The engine sets this in onInitialize; processFrame uses it only while videoSourceStarted is
     * true.
     */
    private IVideoFrameConsumer frameConsumer;
    private boolean videoSourceStarted;
    /**
     * Replaces camera capture with a pushed source. The engine hands over a consumer on init and
     * toggles videoSourceStarted through start, stop and dispose. The byte-array buffer type
     * matches the NV21 arrays that processFrame pushes.
     */
    public void setVideoSource() {
        IVideoSource videoSource = new IVideoSource() {

            @Override
            public boolean onInitialize(IVideoFrameConsumer iVideoFrameConsumer) {
                frameConsumer = iVideoFrameConsumer;

                return true;
            }

            @Override
            public boolean onStart() {
                videoSourceStarted = true;


                return true;
            }

            @Override
            public void onStop() {

                videoSourceStarted = false;
            }

            @Override
            public void onDispose() {

                videoSourceStarted = false;
            }

            @Override
            public int getBufferType() {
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
        rtcEngine.setVideoSource(videoSource);
    }

    /**
     * Hands the buffer back to the camera's callback queue for reuse; the bytes are not read here,
     * and the request makes the GL view draw.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        camera.addCallbackBuffer(bytes);
        glSurfaceView.requestRender();

    }

    @Override
    public void onViewportChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onSurfaceReady(GL10 gl10, EGLConfig eglConfig) {
        // The beauty processor needs the live GL context, so it is set up here and torn down in
        // onGlReleased.
        beautyProcessor.onSurfaceCreated();

    }


    /**
     * Each call allocates an output buffer the same size as img, and the beauty processor writes
     * NV21 into it. That buffer is pushed with the camera rotation and the wall-clock time only
     * after the source has started; until then frames are filtered but not sent.
     */
    @Override
    public int processFrame(byte[] img, int texId, int width, int height, float[] matrix, long timestamp) {
        byte[] nv21Byte = new byte[img.length];

        int ret = beautyProcessor.onDrawFrame(img, texId, width, height, nv21Byte, width, height);//美颜

        if (videoSourceStarted) {
            frameConsumer.consumeByteArrayFrame(nv21Byte, MediaIO.PixelFormat.NV21.intValue(), width, height, rotation, System.currentTimeMillis());
        }

        return ret;
    }

    @Override
    public void onGlReleased() {
        beautyProcessor.onSurfaceDestroyed();
    }

    /**
     * Tells the beauty processor which camera and rotation are in use, and keeps the rotation for
     * pushed frames.
     */
    @Override
    public void onCameraOpened(int cameraId, int rotation) {
        beautyProcessor.onCameraChange(cameraId,rotation);
        this.rotation = rotation;
    }

    /**
     * Builds a one-user layout where the uid fills the whole canvas from (0,0) at full opacity,
     * e.g. 360x640 when it comes from joinChannel.
     */
    public ArrayList<LiveTranscoding.TranscodingUser> createTranscodingUsers(int uid, int width, int height) {
        ArrayList<LiveTranscoding.TranscodingUser> list = new ArrayList<>();
        LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
        user.uid = uid;
        user.alpha = 1.0f;
        user.zOrder = 0;
        user.audioChannel = 0;
        user.x = 0;
        user.y = 0;
        user.width = width;
        user.height = height;
        list.add(user);

        return list;
    }


    /**
     * Joins with the login user id cast to int as the uid. When publishUrl is set, it also builds
     * a 360x640 transcoding layout at bitrate 400 for that stream.
     */
    public void joinChannel() {
        rtcEngine.joinChannel(channelName, token, "erliao", (int) getLoginUserId());
        if (!StringUtils.isBlank(publishUrl)) {
            System.out.println(publishUrl);

            initTranscoding(360, 640, 400);
            updateTranscodingUsers();

        }
    }


    /**
     * Requires initTranscoding to have run first; it rebuilds the user list for the current canvas
     * size and resends the whole config.
     */
    public void updateTranscodingUsers(){

        ArrayList<LiveTranscoding.TranscodingUser> list = createTranscodingUsers((int)getLoginUserId(), liveTranscoding.width, liveTranscoding.height);
        liveTranscoding.setUsers(list);
        liveTranscoding.userCount = list.size();
        rtcEngine.setLiveTranscoding(liveTranscoding);
    }

    /**
     * Only the first call has any effect, so a later call with other sizes keeps the existing
     * config. A GOP of 30 at 15 fps gives one key frame every 2 seconds.
     */
    private void initTranscoding(int width,int height,int bitrate)
    {
        if(liveTranscoding == null)
        {
            liveTranscoding = new LiveTranscoding();
            liveTranscoding.width = width;
            liveTranscoding.height = height;
            liveTranscoding.videoBitrate = bitrate;
            liveTranscoding.videoFramerate = 15;
            liveTranscoding.lowLatency = true;
            liveTranscoding.videoGop = 30;
        }
    }

    public MediaPlayer ringtonePlayer;
    public Vibrator vibrator;


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startRingtone(boolean needVibrator) {

        ringtonePlayer = MediaPlayer.create(this, R.raw.phonering);
        // The first play ends, then restarts with looping on, so the ring repeats until
        // stopRingtone.
        ringtonePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ringtonePlayer.start();
                ringtonePlayer.setLooping(true);
            }
        });
        ringtonePlayer.start();

        if (needVibrator) {
            try {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern is 1000 ms off then 1000 ms on, twice, and repeat index 0 loops it
                // until cancel.
                long[] pattern = {1000, 1000, 1000, 1000};
                vibrator.vibrate(pattern, 0);

            } catch (Exception e) {
                LogDataUtils.printlnData(CommTool.getErrorStack(e,-1));
            }
        }
    }

    /**
     * Both fields are nulled after release and cancel, so later calls do nothing.
     */
    public void stopRingtone() {
        if (ringtonePlayer != null) {
            ringtonePlayer.release();
            ringtonePlayer = null;
        }

        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }




}
