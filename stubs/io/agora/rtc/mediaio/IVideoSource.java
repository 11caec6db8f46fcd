// Stand-in for Agora RTC's io.agora.rtc.mediaio.IVideoSource (SDK not served by any registry): a
// custom video source the engine drives.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getCaptureType();

    int getContentHint();
}
