// Stand-in for Agora RTC's engine io.agora.rtc.RtcEngine (SDK with native media code, not served by
// any registry). Plain stand-in, no media: channels live in this process only. Joining a channel
// reports onJoinChannelSuccess; when a second engine joins the same channel, each side gets
// onUserJoined for the other; leaving reports onLeaveChannel to the leaver and onUserOffline to the
// others. Callbacks arrive on the main thread. A custom video source is initialised when set and
// started while in a channel; the frames it hands over are counted and dropped. Settings (encoder,
// transcoding, role, volume, mute) are kept; nothing is published to a CDN.
// RtcEngine.destroy() ends the oldest engine still alive (the app's own, when a test adds a peer).
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinTime;

    private VideoEncoderConfiguration encoderConfiguration;
    private LiveTranscoding liveTranscoding;
    private IVideoSource videoSource;
    private boolean videoSourceStarted;
    private long framesConsumed;
    private final List<String> publishUrls = new ArrayList<>();
    private final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    private int channelProfile;
    private int clientRole;
    private int recordingVolume = 100;
    private boolean localAudioMuted;
    private boolean speakerphone;
    private boolean videoEnabled;
    private String parameters;
    private String logFile;

    private final IVideoFrameConsumer frameConsumer = new IVideoFrameConsumer() {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
            framesConsumed++;
        }
    };

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Each call makes a new engine here, ignoring context and appId and never throwing. Agora
     * supports only one RtcEngine per app.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        RtcEngine engine = new RtcEngine(handler);
        ENGINES.add(engine);
        return engine;
    }

    public static synchronized void destroy() {
        if (ENGINES.isEmpty()) return;
        RtcEngine engine = ENGINES.remove(0);
        engine.leave(false);
        if (engine.videoSource != null) {
            engine.videoSource.onDispose();
            engine.videoSource = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        final List<RtcEngine> others;
        synchronized (RtcEngine.class) {
            if (channel != null) return -17;
            channel = channelName;
            uid = optionalUid;
            joinTime = System.currentTimeMillis();
            List<RtcEngine> members = CHANNELS.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channelName, members);
            }
            others = new ArrayList<>(members);
            members.add(this);
        }
        startVideoSource();
        final String joined = channelName;
        // The uid reported is optionalUid as given, so 0 stays 0, whereas Agora assigns a uid when
        // 0 is passed. Elapsed times below are always 0, not the milliseconds since joining.
        final int me = optionalUid;
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) handler.onJoinChannelSuccess(joined, me, 0);
                for (RtcEngine other : others) {
                    if (handler != null) handler.onUserJoined(other.uid, 0);
                    if (other.handler != null) other.handler.onUserJoined(me, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        return leave(true);
    }

    private int leave(boolean report) {
        final List<RtcEngine> others;
        final String left;
        final int me = uid;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        synchronized (RtcEngine.class) {
            if (channel == null) return 0;
            left = channel;
            List<RtcEngine> members = CHANNELS.get(left);
            others = new ArrayList<>();
            if (members != null) {
                members.remove(this);
                others.addAll(members);
                if (members.isEmpty()) CHANNELS.remove(left);
            }
            stats.users = others.size() + 1;
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinTime) / 1000);
            channel = null;
        }
        stopVideoSource();
        post(new Runnable() {
            @Override
            public void run() {
                if (report && handler != null) handler.onLeaveChannel(stats);
                for (RtcEngine other : others) {
                    if (other.handler != null) other.handler.onUserOffline(me, Constants.USER_OFFLINE_QUIT);
                }
            }
        });
        return 0;
    }

    public int setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            stopVideoSource();
            videoSource.onDispose();
        }
        videoSource = source;
        if (source != null) {
            source.onInitialize(frameConsumer);
            if (channel != null) startVideoSource();
        }
        return 0;
    }

    private void startVideoSource() {
        if (videoSource != null && !videoSourceStarted) {
            videoSourceStarted = videoSource.onStart();
        }
    }

    private void stopVideoSource() {
        if (videoSource != null && videoSourceStarted) {
            videoSource.onStop();
            videoSourceStarted = false;
        }
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    /**
     * Any volume is kept unchecked here. Agora takes 0 to 400, with 100 as the original level.
     */
    public int adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
        return 0;
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /**
     * The URL is only recorded and no onStreamPublished callback ever follows. Agora reports each
     * publish result through it.
     */
    public int addPublishStreamUrl(String url, boolean transcodingEnabled) {
        if (url == null) return -2;
        if (!publishUrls.contains(url)) publishUrls.add(url);
        return 0;
    }

    public int removePublishStreamUrl(String url) {
        if (publishUrls.remove(url)) {
            final String removed = url;
            post(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) handler.onStreamUnpublished(removed);
                }
            });
        }
        return 0;
    }

    public int setLiveTranscoding(LiveTranscoding transcoding) {
        liveTranscoding = transcoding;
        post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) handler.onTranscodingUpdated();
            }
        });
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas != null) remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
