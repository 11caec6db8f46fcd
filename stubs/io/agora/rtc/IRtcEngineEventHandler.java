// Stand-in for Agora RTC's callback class io.agora.rtc.IRtcEngineEventHandler (SDK not served by any
// registry): every callback is a no-op the app overrides.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Only users and totalDuration exist here. Agora's RtcStats also carries byte counts, bitrates
     * and CPU usage.
     */
    public static class RtcStats {
        /** Users in the channel when the stats were taken. */
        public int users;
        /** Seconds spent in the channel. */
        public int totalDuration;
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
    }

    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionInterrupted() {
    }

    public void onStreamPublished(String url, int error) {
    }

    public void onStreamUnpublished(String url) {
    }

    public void onTranscodingUpdated() {
    }
}
